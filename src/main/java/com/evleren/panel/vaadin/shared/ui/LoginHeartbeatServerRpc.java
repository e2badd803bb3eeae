/*
 * A single call, with no arguments, that a heartbeat client sends to the server.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.communication.ServerRpc;

public interface LoginHeartbeatServerRpc extends ServerRpc {

    void beat();
}
