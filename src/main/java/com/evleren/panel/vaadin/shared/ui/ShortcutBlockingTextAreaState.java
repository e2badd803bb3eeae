/*
 * Text area state plus a set of allowed key codes; a code added twice is stored once.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.ui.textarea.TextAreaState;

import java.util.HashSet;
import java.util.Set;

public class ShortcutBlockingTextAreaState extends TextAreaState {

    public Set<Integer> allowedKeyCodes = new HashSet<Integer>();
}
