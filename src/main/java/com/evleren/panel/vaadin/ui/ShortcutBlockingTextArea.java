/*
 * A text area that keeps a set of integer key codes in its shared state; adding or removing a code
 * edits that set and then marks the component dirty so the client receives it.
 */
package com.evleren.panel.vaadin.ui;

import com.vaadin.ui.TextArea;
import com.evleren.panel.vaadin.shared.ui.ShortcutBlockingTextAreaState;

import java.util.Set;

public class ShortcutBlockingTextArea extends TextArea {

	private static final long serialVersionUID = 1L;

	@Override
	protected ShortcutBlockingTextAreaState getState() {

		return (ShortcutBlockingTextAreaState) super.getState();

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
	 * Hands back the state's own set itself, with no copy and no dirty marking.
	 */
	public Set<Integer> getPropagationKeys ( ) {
		
		return getState().allowedKeyCodes;
		
	}
	
}
