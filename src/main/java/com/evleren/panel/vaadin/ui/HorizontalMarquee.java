package com.evleren.panel.vaadin.ui;

import com.vaadin.ui.AbstractComponent;
import com.evleren.panel.vaadin.shared.ui.HorizontalMarqueeState;

/**
 * Simple component for displaying marquee text
 *
 */
public class HorizontalMarquee extends AbstractComponent {

    private static final long serialVersionUID = -6484207618140041824L;

    /**
     * Sets this marquee scroll (true - if the text should scroll
     * for false otherwise)
     * 
     * @param scroll
     */
    public void setScroll(boolean scroll) {
        // Each setter marks the component dirty so the client receives the new value.
        getState().scroll = scroll;
        markAsDirty();
    }
    
    /**
     * Gets the information whether the text is scrolled or not
     * @return
     */
    public boolean isScroll() {
        return getState().scroll;
    }
    
    /**
     * Set marquee to scroll only on mouse over
     * 
     * @param scrollOnMouseOver
     */
    public void setScrollOnMouseOver(boolean scrollOnMouseOver) {
        // Kept as a separate flag from scroll, so each must be set on its own.
        getState().scrollOnMouseOver = scrollOnMouseOver;
        markAsDirty();
    }
    
    /**
     * Returns true if the information is scrolled on mouse over only
     * @return
     */
    public boolean isScrollOnMouseOver() {
        return getState().scrollOnMouseOver;
    }
    
    /**
     * Sets the text which will be displayed in this marquee
     * @param text
     */
    public void setText(String text) {
        getState().text = text;
        markAsDirty();
    }
    
    /**
     * Gets the text of the marqeue
     * @return
     */
    public String getText() {
        return getState().text;
    }

    /**
     * @see com.vaadin.ui.AbstractComponent#getState()
     */
    @Override
    protected HorizontalMarqueeState getState() {
        return (HorizontalMarqueeState) super.getState();
    }
}
