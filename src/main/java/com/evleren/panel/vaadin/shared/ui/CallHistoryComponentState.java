/*
 * Shared state of a call history entry: an icon, plus the caller id, date, length and account as
 * text.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.AbstractComponentState;
import com.vaadin.shared.communication.URLReference;

public class CallHistoryComponentState extends AbstractComponentState {

    public URLReference icon;
    public String callerId;
    public String dateTime;
    public String length;
    public String account;
}
