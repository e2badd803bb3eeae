/*
 * Lets the client report that the overlay was shown or hidden.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.communication.ServerRpc;

public interface OverlayWrapperServerRpc extends ServerRpc {

    void setOverlayVisible(boolean overlayVisible);
}
