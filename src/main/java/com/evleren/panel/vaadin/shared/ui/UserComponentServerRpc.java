/*
 * Client-to-server calls of a user component. They cover item clicks that name the item by id,
 * clicks on the status icon and the conv switcher, double clicks, each with mouse details, and a
 * conv time request.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.MouseEventDetails;
import com.vaadin.shared.communication.ServerRpc;

public interface UserComponentServerRpc extends ServerRpc {

    void userAccountItemClicked(double id, MouseEventDetails details);

    void userButtonItemClicked(double id, MouseEventDetails details);

    void statusIconClicked(MouseEventDetails details);

    void convSwitcherUpClicked(MouseEventDetails details);

    void convSwitcherDownClicked(MouseEventDetails details);

    void componentDoubleClicked(MouseEventDetails details);

    void updateConvTime();
}
