/*
 * Gives each item a numeric id from one process-wide counter and keeps a server-side list of
 * change listeners. When a subclass setter changes a shown value it calls fireItemChanged. That
 * method builds one event naming the item and passes it to every listener in the order the
 * listeners were added.
 */
package com.evleren.panel.vaadin.shared.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the items shown in a call component. Items travel in shared state and as RPC
 * arguments, so only the bean properties (getters with setters) are sent; the change listeners
 * stay on the server.
 */
public abstract class CallComponentItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Shared by all item types, so the client can name any item by its id alone.
     */
    private static double lastId = 0;

    /**
     * Drawn when the item is constructed, so the first item created gets 1.0, the next 2.0, and so
     * on.
     */
    private double id = nextId();

    private List<CallComponentItemChangeListener> listeners = new ArrayList<CallComponentItemChangeListener>();

    /**
     * Synchronized so two items built at the same moment never get the same id. The pre-increment
     * means the first id is 1, never 0. Package-private so UserComponentItem can draw from this
     * sequence.
     */
    static synchronized double nextId() {
        return ++lastId;
    }

    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice. Removal takes out one
     * occurrence and does nothing if the listener is absent.
     */
    public void addChangeListener(CallComponentItemChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(CallComponentItemChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners that a value the client shows has changed
     */
    protected void fireItemChanged() {
        // One event object is shared by every listener for this change.
        CallComponentItemChangedEvent event = new CallComponentItemChangedEvent(this);
        // Listeners run synchronously, inside the setter that changed the value.
        for (CallComponentItemChangeListener listener : listeners) {
            listener.callComponentItemChanged(event);
        }
    }

    public interface CallComponentItemChangeListener extends Serializable {
        void callComponentItemChanged(CallComponentItemChangedEvent event);
    }

    public static class CallComponentItemChangedEvent implements Serializable {

        private static final long serialVersionUID = 1L;
        private CallComponentItem item;

        public CallComponentItemChangedEvent(CallComponentItem item) {
            this.item = item;
        }

        /**
         * Gets the item which was changed
         * @return
         */
        public CallComponentItem getItem() {
            return item;
        }
    }
}
