/*
 * Server call that gives a timer label's client its current time value.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.communication.ClientRpc;

public interface TimerLabelRpc extends ClientRpc {

    void setCurrentTime(long time);
}
