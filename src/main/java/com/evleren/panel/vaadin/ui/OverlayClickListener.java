package com.evleren.panel.vaadin.ui;

/**
 * An interface designed to handle click events in {@link CustomClickableOverlay} components.<br/>
 * <br/>
 * It provides the same component that fired the event.
 */
public interface OverlayClickListener {
	
	/**
	 * Receives the overlay that fired the click, so one listener can serve several overlays.
	 */
	public void overlayClicked (final CustomClickableOverlay clickable);

}
