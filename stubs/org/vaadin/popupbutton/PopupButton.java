/*
 * Stand-in for the PopupButton add-on, which the registry here does not serve. It holds only what
 * NotificationPopupButton uses: a Button whose shared state is a PopupButtonState.
 */
package org.vaadin.popupbutton;

import com.vaadin.ui.Button;

import org.vaadin.popupbutton.shared.PopupButtonState;

/**
 * Unlike the add-on, this stub has no popup content or visibility.
 */
public class PopupButton extends Button {

    private static final long serialVersionUID = 1L;

    @Override
    protected PopupButtonState getState() {
        return (PopupButtonState) super.getState();
    }
}
