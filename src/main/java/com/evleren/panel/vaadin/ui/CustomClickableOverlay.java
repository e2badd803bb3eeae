/*
 * Extends the custom overlay so that a click reported by the client reaches server-side listeners.
 * The constructor registers an RPC object. Its clicked method passes this overlay to each
 * listener, in the order the listeners were added.
 */
package com.evleren.panel.vaadin.ui;

import com.evleren.panel.vaadin.shared.ui.CustomClickableOverlayServerRpc;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom overlay which tells its {@link OverlayClickListener}s when
 * the client reports a click on it
 *
 */
public class CustomClickableOverlay extends CustomOverlay {

    private static final long serialVersionUID = 1L;

    private List<OverlayClickListener> listeners = new ArrayList<OverlayClickListener>();

    /**
     * The anonymous class reads the outer listeners field, so listeners added after construction
     * are still called.
     */
    private CustomClickableOverlayServerRpc rpc = new CustomClickableOverlayServerRpc() {
        private static final long serialVersionUID = 1L;

        @Override
        public void clicked() {
            for (OverlayClickListener listener : listeners) {
                listener.overlayClicked(CustomClickableOverlay.this);
            }
        }
    };

    public CustomClickableOverlay() {
        // Registered once per instance, in the constructor, so every overlay can answer the
        // client's clicked call.
        registerRpc(rpc);
    }

    /**
     * Adds a listener which is called when this overlay is clicked
     * @param listener
     */
    public void addClickListener(OverlayClickListener listener) {
        // Duplicates are kept, so a listener added twice runs twice per click.
        listeners.add(listener);
    }

    /**
     * Removes the given click listener from this overlay
     * @param listener
     */
    public void removeClickListener(OverlayClickListener listener) {
        listeners.remove(listener);
    }
}
