package com.evleren.panel.vaadin.ui;

import com.vaadin.server.Resource;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.communication.URLReference;
import com.vaadin.ui.AbstractComponent;
import com.evleren.panel.vaadin.shared.ui.CallHistoryComponentRpc;
import com.evleren.panel.vaadin.shared.ui.CallHistoryComponentState;

import java.util.HashSet;
import java.util.Set;

/**
 * Represents a component which represents call history entry. This
 * component is used by call history widget extension
 *
 */
public class CallHistoryComponent extends AbstractComponent {

    private static final long serialVersionUID = -6784020761261565421L;

    /**
     * Has no event argument, so listeners cannot tell which component fired unless they keep their
     * own reference.
     */
    public interface DoubleClickListener {
        void onDoubleClick();
    }

    private InternalCallHistoryComponentRpc rpc = new InternalCallHistoryComponentRpc();
    
    /**
     * A HashSet, so adding the same listener twice has no effect and notification order is
     * unspecified.
     */
    private Set<DoubleClickListener> listeners = new HashSet<DoubleClickListener>();
    
    /**
     * Create instance of call history component
     */
    public CallHistoryComponent() {
        // Defaults to full width so each history entry fills its row.
        setWidth("100%");
        registerRpc(rpc);
    }

    /**
     * Set call icon
     * @param icon
     */
    @Override
    public void setIcon(Resource icon) {
        if (icon == null) {
            getState().icon = null;
        } else {
            // A null icon clears the state reference, which makes getIcon return null.
            getState().icon = new ResourceReference(icon, this, "ch-icon");
        }
        // Registered so that the connector serves a file or stream icon under its key.
        setResource("ch-icon", icon);
        markAsDirty();
    }
    
    /**
     * Gets call icon
     * @return
     */
    @Override
    public Resource getIcon() {
        URLReference ref = getState().icon;
        if (ref == null)
            return null;
        // The cast holds because setIcon only ever stores a ResourceReference.
        return ((ResourceReference)ref).getResource();
    }
    
    /**
     * Gets call caller id
     * @return
     */
    public String getCallerId() {
        return getState().callerId;
    }

    /**
     * Sets the call caller id
     * @param callerId
     */
    public void setCallerId(String callerId) {
        getState().callerId = callerId;
        markAsDirty();
    }

    /**
     * Gets call date time
     * @return
     */
    public String getDateTime() {
        return getState().dateTime;
    }

    /**
     * Sets call date time
     * @param dateTime
     */
    public void setDateTime(String dateTime) {
        getState().dateTime = dateTime;
        markAsDirty();
    }

    /**
     * Gets call length
     * @return
     */
    public String getCallLength() {
        return getState().length;
    }

    /**
     * Sets call length
     * @param callLength
     */
    public void setCallLength(String callLength) {
        getState().length = callLength;
        markAsDirty();
    }

    /**
     * Gets call account
     * @return
     */
    public String getCallAccount() {
        return getState().account;
    }

    /**
     * Sets call account
     * @param callAccount
     */
    public void setCallAccount(String callAccount) {
        getState().account = callAccount;
        markAsDirty();
    }
    
    /**
     * Adds double click listener to this component (widget)
     * @param listener
     */
    public void addDoubleClickListener(DoubleClickListener listener) {
        listeners.add(listener);
    }
    
    /**
     * Removes double click listener from this component (widget)
     * @param listener
     */
    public void removeDoubleClickListener(DoubleClickListener listener) {
        listeners.remove(listener);
    }

    /**
     * @see com.vaadin.ui.AbstractComponent#getState()
     */
    @Override
    public CallHistoryComponentState getState() {
        return (CallHistoryComponentState) super.getState();
    }

    /**
     * Internal class for call history component rpc
     *
     */
    private class InternalCallHistoryComponentRpc implements CallHistoryComponentRpc {

        private static final long serialVersionUID = 1L;

        @Override
        public void onDoubleClick() {
           // Called when the client reports a double click. A listener must not add or remove
           // listeners from inside onDoubleClick, because the HashSet is iterated directly.
           for (DoubleClickListener listener : listeners) {
               listener.onDoubleClick();
           }
        }
    }
}
