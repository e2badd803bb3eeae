/*
 * Stand-in for the PopupButton add-on's shared state, which the registry here does not serve.
 */
package org.vaadin.popupbutton.shared;

import com.vaadin.shared.ui.button.ButtonState;

/**
 * Holds no fields, unlike the add-on's state.
 */
public class PopupButtonState extends ButtonState {
}
