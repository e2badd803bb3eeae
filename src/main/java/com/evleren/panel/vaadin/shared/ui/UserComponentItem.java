/*
 * Base of the user component items. It works like CallComponentItem: an id from the shared
 * counter, a server-side listener list, and a fireItemChanged that subclass setters call. Its
 * listener and event types are its own, so a call item listener cannot be attached to a user item.
 */
package com.evleren.panel.vaadin.shared.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the items shown in a user component. Items travel in shared state and as RPC
 * arguments, so only the bean properties (getters with setters) are sent; the change listeners
 * stay on the server.
 */
public abstract class UserComponentItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Taken from the same sequence as call component items, so ids are unique across all items.
     */
    private double id = CallComponentItem.nextId();

    private List<UserComponentItemChangeListener> listeners = new ArrayList<UserComponentItemChangeListener>();

    /**
     * Because both item families draw from the same counter, a call item created first gets 1.0
     * and a user item created next gets 2.0.
     */
    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice.
     */
    public void addChangeListener(UserComponentItemChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes one occurrence; if the listener was never added, nothing happens.
     */
    public void removeChangeListener(UserComponentItemChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners that a value the client shows has changed
     */
    protected void fireItemChanged() {
        // One event is built and shared by every listener. Listeners run in the order added,
        // synchronously, inside the setter.
        UserComponentItemChangedEvent event = new UserComponentItemChangedEvent(this);
        for (UserComponentItemChangeListener listener : listeners) {
            listener.userComponentItemChanged(event);
        }
    }

    public interface UserComponentItemChangeListener extends Serializable {
        void userComponentItemChanged(UserComponentItemChangedEvent event);
    }

    public static class UserComponentItemChangedEvent implements Serializable {

        private static final long serialVersionUID = 1L;
        private UserComponentItem item;

        public UserComponentItemChangedEvent(UserComponentItem item) {
            this.item = item;
        }

        /**
         * Gets the item which was changed
         * @return
         */
        public UserComponentItem getItem() {
            return item;
        }
    }
}
