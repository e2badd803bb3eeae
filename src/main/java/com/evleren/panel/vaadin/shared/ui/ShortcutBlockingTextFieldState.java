/*
 * Text field state plus a set of allowed key codes, kept as integers; a code added twice is stored
 * once.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.ui.textfield.AbstractTextFieldState;

import java.util.HashSet;
import java.util.Set;

public class ShortcutBlockingTextFieldState extends AbstractTextFieldState {

    public Set<Integer> allowedKeyCodes = new HashSet<Integer>();
}
