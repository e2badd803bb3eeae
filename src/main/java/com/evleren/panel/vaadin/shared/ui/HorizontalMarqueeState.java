/*
 * Shared state of a marquee: its text, and flags for scrolling and for scrolling on mouse over.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.AbstractComponentState;

public class HorizontalMarqueeState extends AbstractComponentState {

    public String text;
    public boolean scroll;
    public boolean scrollOnMouseOver;
}
