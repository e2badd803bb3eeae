package com.evleren.panel.vaadin.ui;

import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.evleren.panel.vaadin.shared.ui.MouseWrapperServerRpc;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Component used to warp given component (serves as an helper component)
 * which is used to find out when mouse is over this component
 *
 */
public class MouseWrapper extends CustomComponent {
    /**
     * Default serial version uid
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Copy-on-write, so listeners may add or remove listeners during notification, and duplicates
     * are ignored.
     */
    private Set<MouseOverListener> listeners = new CopyOnWriteArraySet<MouseWrapper.MouseOverListener>(); 

    /**
     * Creates new mouse wrapper
     */
    public MouseWrapper() {
        // Both constructors register the RPC. The rpc field is initialised before any constructor
        // body runs, even though it is declared later.
        registerRpc(rpc);
    }
    
    /**
     * Creates new instance of mouse wrapper
     */
    public MouseWrapper(Component compositionRoot) {
        super(compositionRoot);
        registerRpc(rpc);
    }
    
    /**
     * Adds new mouse over listener to this component
     * @param listener
     */
    public void addListener(MouseOverListener listener) {
        listeners.add(listener);
    }
    
    /**
     * Removes given mouse over listener from this component
     * @param listener
     */
    public void removeListener(MouseOverListener listener) {
        listeners.remove(listener);
    }
    
    /**
     * Interface for mouse over listener
     *
     */
    public interface MouseOverListener {
        void onMouseOver(MouseOverEvent event);
    }
    
    /**
     * Mouse over event
     *
     */
    public static class MouseOverEvent {
        public enum Type {
            MOUSE_OVER, MOUSE_OUT
        };
        
        private Type type;
        
        /**
         * Creates new instance of mouse over
         * @param type
         */
        public MouseOverEvent(Type type) {
            this.type = type;
        }
        
        /**
         * Returns type of this mouse over event (over/out)
         * @return
         */
        public Type getType() {
            return type;
        }
    }
    
    private InnerMouseWrapperServerRpc rpc = new InnerMouseWrapperServerRpc();
    
    private class InnerMouseWrapperServerRpc implements MouseWrapperServerRpc {
        
        private static final long serialVersionUID = 1L;

        @Override
        public void onMouseOver() {
            // One event instance is shared by all listeners of this notification.
            MouseOverEvent event = new MouseOverEvent(MouseOverEvent.Type.MOUSE_OVER);
            for (MouseOverListener listener : listeners) {
                listener.onMouseOver(event);
            }
        }

        @Override
        public void onMouseOut() {
            // Mouse-out is also delivered through onMouseOver, so listeners must check getType.
            MouseOverEvent event = new MouseOverEvent(MouseOverEvent.Type.MOUSE_OUT);
            for (MouseOverListener listener : listeners) {
                listener.onMouseOver(event);
            }
        }
        
    }
}
