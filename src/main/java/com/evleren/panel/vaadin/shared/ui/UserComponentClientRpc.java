/*
 * Calls the server makes on a user component client: setting the conv time, and adding, removing
 * or updating an account popup item.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.communication.ClientRpc;

public interface UserComponentClientRpc extends ClientRpc {

    void setConvCurrentTime(long time);

    void addAccountPopupItem(UserAccountPopupItem item);

    void removeAccountPopupItem(UserAccountPopupItem item);

    void updateAccountPopupItem(UserAccountPopupItem item);
}
