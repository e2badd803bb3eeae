package com.evleren.panel.vaadin.ui;

import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

/**
 * TextOverlay is an {@link CustomClickableOverlay} object, that uses label to show a designed text.
 */
public class TextOverlay extends CustomClickableOverlay {

	private static final long serialVersionUID = -4604714578885982118L;

	/**
	 * Reported by getContentMode until setText or setContentMode has created the label.
	 */
	public final static ContentMode CONTENT_DEFAULT = ContentMode.TEXT;
	private String text;
	private Label label;

	/**
	 * Initializes object with component and text.
	 * 
	 * @param referenceComponent
	 *            {@link Component}
	 * @param text
	 *            {@link String}
	 */
	public TextOverlay(final Component referenceComponent, final String text) {

		setComponent(referenceComponent);
		setText(text);

	}

	/**
	 * Initializes object with only component.<br/>
	 * <br/>
	 * After this object, its necessary call the setText method.
	 * 
	 * @param referenceComponent
	 *            {@link Component}
	 */
	public TextOverlay(final Component referenceComponent) {

		setComponent(referenceComponent);

	}

	/**
	 * Initializes object alone.<br/>
	 * <br/>
	 * After this object, its necessary call the setComponent and setText method.
	 */
	public TextOverlay() {

	}

	/**
	 * Sets overlay text.
	 * 
	 * @param text
	 *            {@link String}
	 */
	public void setText(final String text) {

		this.text = text;

		// The label is created and installed as the overlay only on the first call. Later calls
		// reuse it and only change its value.
		if (label == null) {

			label = new Label();
			// Undefined size lets the label take the width of its text instead of filling the
			// overlay.
			label.setSizeUndefined();
			setOverlay(label);

		}

		label.setValue(this.text);

	}

	/**
	 * Set {@link ContentMode} of the overlay label.
	 * 
	 * @param contentMode
	 *            {@link ContentMode}
	 */
	public void setContentMode(final ContentMode contentMode) {

		// Before the first text the label does not exist yet, so it is created here.
		if (label == null)
			setText(text);
		label.setContentMode(contentMode);

	}

	/**
	 * Returns {@link ContentMode} setted in Overlay, or {@link ContentMode#TEXT}
	 * if no label exists yet.
	 * 
	 * @return {@link ContentMode}
	 */
	public ContentMode getContentMode() {

		// Before the first setText there is no label, so the default mode is reported instead.
		if (label != null)
			return label.getContentMode();
		else
			return CONTENT_DEFAULT;

	}

}
