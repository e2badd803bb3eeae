/*
 * Calls the server makes on a call component client: sending the current time, and adding,
 * removing or updating a button item.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.communication.ClientRpc;

public interface CallComponentClientRpc extends ClientRpc {

    void setCurrentTime(long time);

    void addCallButtonItem(CallButtonItem item);

    void removeCallButtonItem(CallButtonItem item);

    void updateCallButtonItem(CallButtonItem item);
}
