/*
 * Shared state of a call component: caller id, extension, drag flag and mode, and the button items
 * shown.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.AbstractComponentState;

import java.util.ArrayList;
import java.util.List;

public class CallComponentState extends AbstractComponentState {

    public String callerId;
    public String extension;
    public boolean hasDragObject;
    public int dragMode;
    public List<CallButtonItem> callButtonItems = new ArrayList<CallButtonItem>();
}
