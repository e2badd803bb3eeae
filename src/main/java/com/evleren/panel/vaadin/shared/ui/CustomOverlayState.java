/*
 * Shared state placing an overlay connector against a reference connector, with integer alignment
 * values and x and y positions.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.AbstractComponentState;
import com.vaadin.shared.Connector;

public class CustomOverlayState extends AbstractComponentState {

    public Connector overlayComp;
    public Connector referenceComp;
    public int align;
    public int overlayAlign;
    public int x;
    public int y;
}
