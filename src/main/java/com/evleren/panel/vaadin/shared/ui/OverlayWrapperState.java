/*
 * Shared state pairing content with an overlay connector. It holds the overlay's visibility,
 * alignment and position, and whether a click hides it.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.AbstractComponentState;
import com.vaadin.shared.Connector;

public class OverlayWrapperState extends AbstractComponentState {

    public Connector content;
    public Connector overlay;
    public boolean overlayVisible;
    public int align;
    public int overlayAlign;
    public int x;
    public int y;
    public boolean hideOnClick;
}
