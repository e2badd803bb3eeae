/*
 * Client reports of the mouse entering and leaving a wrapped component.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.communication.ServerRpc;

public interface MouseWrapperServerRpc extends ServerRpc {

    void onMouseOver();

    void onMouseOut();
}
