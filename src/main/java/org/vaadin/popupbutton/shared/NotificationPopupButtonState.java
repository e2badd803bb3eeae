/*
 * Popup button state plus overlay visibility, a count as text, and position and alignment values.
 */
package org.vaadin.popupbutton.shared;

public class NotificationPopupButtonState extends PopupButtonState {

    public boolean overlayVisible;
    public String count;
    public int x;
    public int y;
    public int align;
    public int overlayAlign;
}
