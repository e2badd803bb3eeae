/*
 * A combo box that keeps a set of integer key codes in its shared state; the add and remove
 * methods edit that set and then mark the component dirty so the change reaches the client.
 */
package com.evleren.panel.vaadin.ui;

import com.vaadin.ui.ComboBox;
import com.evleren.panel.vaadin.shared.ui.ShortcutBlockingComboBoxState;

import java.util.Set;

public class ShortcutBlockingComboBox extends ComboBox {

	private static final long serialVersionUID = 1L;

	@Override
	protected ShortcutBlockingComboBoxState getState() {

		return (ShortcutBlockingComboBoxState) super.getState();

	}

	public void addPropagationKey ( int keyCode ) {
		
		getState().allowedKeyCodes.add( keyCode );
		
		this.markAsDirty();
		
	}

	public void removePropagationKey ( int keyCode ) {
		
		getState().allowedKeyCodes.remove( keyCode );
		
		this.markAsDirty();
		
	}

	/**
	 * Returns the state's own set rather than a copy, and does not mark anything dirty.
	 */
	public Set<Integer> getPropagationKeys ( ) {
		
		return getState().allowedKeyCodes;
		
	}
	
}
