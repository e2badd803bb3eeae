/*
 * Lets a call history entry's client report a double click.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.communication.ServerRpc;

public interface CallHistoryComponentRpc extends ServerRpc {

    void onDoubleClick();
}
