/*
 * Popup button that keeps the settings of a notification overlay in its shared state: visibility,
 * count text, x and y values, and two alignments. Each setter writes one state field and calls
 * markAsDirty so the client gets the update. Each getter reads the same field back. Alignments are
 * stored as integer bitmasks and rebuilt on read.
 */
package org.vaadin.popupbutton;

import com.vaadin.ui.Alignment;

import org.vaadin.popupbutton.shared.NotificationPopupButtonState;

public class NotificationPopupButton extends PopupButton {
	private static final long serialVersionUID = 1L;

	public void setNotificationCountVisible(boolean show) {
        getState().overlayVisible = show;
        markAsDirty();
    }

    public boolean isNotificationOverlayVisible() {
        return getState().overlayVisible;
    }

    public void setNotificationCount(String count) {
        getState().count = count;
        markAsDirty();
    }

    public String getNotificationCount() {
        return getState().count;
    }

    public void setX(int x) {
        getState().x = x;
        markAsDirty();
    }

    public int getX() {
        return getState().x;
    }

    public void setY(int y) {
        getState().y = y;
        markAsDirty();
    }

    public int getY() {
        return getState().y;
    }

    /**
     * A null align throws NullPointerException before the state is touched; only the bitmask is
     * stored, not the Alignment object.
     */
    public void setAlign(Alignment align) {
        getState().align = align.getBitMask();
        markAsDirty();
    }

    /**
     * Builds a new Alignment from the stored bitmask on every call instead of returning the object
     * that was passed to setAlign.
     */
    public Alignment getAlign() {
        return new Alignment(getState().align);
    }

    public void setOverlayAlign(Alignment overlayAlign) {
        getState().overlayAlign = overlayAlign.getBitMask();
        markAsDirty();
    }

    public Alignment getOverlayAlign() {
        return new Alignment(getState().overlayAlign);
    }

    /**
     * Public override that narrows the return type to NotificationPopupButtonState; the cast holds
     * because Vaadin derives the state class from this return type.
     */
    @Override
    public NotificationPopupButtonState getState() {
        return (NotificationPopupButtonState) super.getState();
    }
}
