/*
 * Server-side Vaadin component for a permissions editor whose labels, groups and flags live in a
 * shared state object that the client widget renders. Each public setter writes one state field
 * and then calls markAsDirty, so the change is sent to the client in the next response. Client
 * actions come back through an RPC registered in the constructor and are forwarded to protected
 * hooks. Those hooks do nothing here, so a subclass overrides them to apply policy changes.
 */
package com.evleren.panel.vaadin.ui.permissions;

import com.vaadin.ui.AbstractComponent;
import com.evleren.panel.vaadin.shared.permissions.PermissionEditorServerRpc;
import com.evleren.panel.vaadin.shared.permissions.PermissionsEditorState;
import com.evleren.panel.vaadin.shared.permissions.PermissionsEditorState.ClientPermissionGroup;
import com.evleren.panel.vaadin.shared.permissions.PermissionsEditorState.ClientPermissionType;

import java.util.Set;

public class PermissionsEditor extends AbstractComponent {

	private static final long serialVersionUID = 8630915887863197666L;
	
	/**
	 * Anonymous RPC handler that only delegates to the outer class's hooks, so subclasses override
	 * those methods rather than replacing the RPC object.
	 */
	private PermissionEditorServerRpc rpc = new PermissionEditorServerRpc() {
		private static final long serialVersionUID = -140583996030323918L;

		@Override
		public void policyUpdated(ClientPermissionType permission) {
			PermissionsEditor.this.policyUpdated(permission);
		}

		@Override
		public void setAllTo(Set<ClientPermissionType> types, String policy) {
			PermissionsEditor.this.setAllTo(types, policy);
		}
	};
	
	public PermissionsEditor(){
		// Registration must happen before any client call arrives; without it, policyUpdated and
		// setAllTo calls from the client would have no server-side handler.
		registerRpc(rpc);
	}
	
	/**
	 * Empty hook; subclasses override it to act when the client changes one permission's policy.
	 */
	protected void policyUpdated(ClientPermissionType permission) {}

	/**
	 * Empty hook for a bulk change that applies one policy string to every type in the given set.
	 */
	protected void setAllTo(Set<ClientPermissionType> types, String policy) {}

	/**
	 * Vaadin takes the state class from this method's return type, which is why the cast to
	 * PermissionsEditorState holds.
	 */
	@Override
	protected PermissionsEditorState getState() {
		return (PermissionsEditorState) super.getState();
	}
	public void setTitleHeaderText(String text) {
		getState().titleHeader = text;
		markAsDirty();
	}

	public void setTypeHeaderText(String header) {
		getState().typeHeader = header;
		markAsDirty();
	}

	public void setPolicyHeaderText(String header) {
		getState().policyHeader = header;
		markAsDirty();
	}

	public void setExceptionsHeaderText(String header) {
		getState().exceptionsHeader = header;
		markAsDirty();
	}

	public void setPolicyInheritText(String text) {
		getState().policyInheritText = text;
		markAsDirty();
	}

	public void setPolicyAllowText(String text) {
		getState().policyAllowText = text;
		markAsDirty();
	}

	public void setPolicyDenyText(String text) {
		getState().policyDenyText = text;
		markAsDirty();
	}
	public void setPolicyOwnedText(String text) {
		getState().policyOwnedText = text;
		markAsDirty();
	}

	public void setSelectText(String selectText) {
		getState().selectText = selectText;
		markAsDirty();
	}

	public void setSelectAllText(String selectAllText) {
		getState().selectAllText = selectAllText;
		markAsDirty();
	}

	public void setSelectNoneText(String selectNoneText) {
		getState().selectNoneText = selectNoneText;
		markAsDirty();
	}

	public void setSetSelectedToText(String setSelectedToText) {
		getState().setSelectedToText = setSelectedToText;
		markAsDirty();
	}

	public void setExceptText(String exceptText) {
		getState().exceptText = exceptText;
		markAsDirty();
	}

	public void setSuggestionsText(String suggestionsText) {
		getState().suggestionsText = suggestionsText;
		markAsDirty();
	}

	protected void typeChecked(String type, boolean checked){}
	/**
	 * Appends to the state's groups with no duplicate check, so calling it twice with the same
	 * group adds it twice.
	 */
	protected void addGroup(ClientPermissionGroup group){
		getState().groups.add(group);
		markAsDirty();
	}

	/**
	 * Sets the allowInherit flag that the client reads from the shared state.
	 */
	public void setInheritAllowed(boolean inheritAllowed) {
		getState().allowInherit = inheritAllowed;
		markAsDirty();
	}

	public void setSubjectId(String subjectId) {
		getState().subjectId = subjectId;
		markAsDirty();
	}
}
