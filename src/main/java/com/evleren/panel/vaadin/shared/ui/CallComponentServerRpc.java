/*
 * Client-to-server calls of a call component: a button click that names the item by id, and a time
 * refresh request.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.MouseEventDetails;
import com.vaadin.shared.communication.ServerRpc;

public interface CallComponentServerRpc extends ServerRpc {

    void callButtonItemClicked(double itemId, MouseEventDetails mouseDetails);

    void updateTime();
}
