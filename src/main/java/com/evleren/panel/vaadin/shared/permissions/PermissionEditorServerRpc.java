/*
 * Calls a permissions editor client makes to the server: one reports a single changed policy, the
 * other sets many types to one policy.
 */
package com.evleren.panel.vaadin.shared.permissions;

import com.evleren.panel.vaadin.shared.permissions.PermissionsEditorState.ClientPermissionType;
import com.vaadin.shared.communication.ServerRpc;

import java.util.Set;

public interface PermissionEditorServerRpc extends ServerRpc {

    void policyUpdated(ClientPermissionType permission);

    void setAllTo(Set<ClientPermissionType> types, String policy);
}
