/*
 * Shared state of a permissions editor, which Vaadin sends to the client as public fields. It
 * holds the header, policy, selection and suggestion texts the client shows, the allowInherit flag
 * and the subject id. It also holds the permission types grouped under names, each type carrying
 * its policy as a string.
 */
package com.evleren.panel.vaadin.shared.permissions;

import com.vaadin.shared.AbstractComponentState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PermissionsEditorState extends AbstractComponentState {

    public String titleHeader;
    public String typeHeader;
    public String policyHeader;
    public String exceptionsHeader;
    public String policyInheritText;
    public String policyAllowText;
    public String policyDenyText;
    public String policyOwnedText;
    public String selectText;
    public String selectAllText;
    public String selectNoneText;
    public String setSelectedToText;
    public String exceptText;
    public String suggestionsText;
    public boolean allowInherit;
    public String subjectId;
    /**
     * Set by its initializer, so an editor with no groups sends an empty list rather than null.
     */
    public List<ClientPermissionGroup> groups = new ArrayList<ClientPermissionGroup>();

    /**
     * A named group of permission types
     */
    public static class ClientPermissionGroup implements Serializable {
        public String name;
        public List<ClientPermissionType> types = new ArrayList<ClientPermissionType>();
    }

    /**
     * A permission type and its policy
     */
    public static class ClientPermissionType implements Serializable {
        public String name;
        public String policy;
    }
}
