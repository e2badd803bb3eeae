/*
 * Field state carrying a check box's checked and indeterminate flags.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.AbstractFieldState;

public class CustomCheckBoxState extends AbstractFieldState {

    public boolean checked;
    public boolean indeterminate;
}
