/*
 * The client's report of a check box click: the new checked and indeterminate flags, with mouse
 * details.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.MouseEventDetails;
import com.vaadin.shared.communication.ServerRpc;

public interface CustomCheckBoxServerRpc extends ServerRpc {

    void setState(boolean checked, boolean indeterminate, MouseEventDetails mouseDetails);
}
