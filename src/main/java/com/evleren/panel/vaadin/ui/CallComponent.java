package com.evleren.panel.vaadin.ui;

import com.vaadin.event.MouseEvents;
import com.vaadin.event.Transferable;
import com.vaadin.event.TransferableImpl;
import com.vaadin.event.dd.DragSource;
import com.vaadin.server.Resource;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Component;
import com.evleren.panel.vaadin.shared.ui.CallButtonItem;
import com.evleren.panel.vaadin.shared.ui.CallComponentClientRpc;
import com.evleren.panel.vaadin.shared.ui.CallComponentItem;
import com.evleren.panel.vaadin.shared.ui.CallComponentServerRpc;
import com.evleren.panel.vaadin.shared.ui.CallComponentState;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a component which is used by extension 
 * to display call information
 *
 */
public class CallComponent extends AbstractComponent implements CallComponentItem.CallComponentItemChangeListener, DragSource {

    /**
     * Keyed by item id so a click reported by the client (id only) can be resolved back to its
     * item. Entries are added in addCallButtonItem and removed in removeCallButtonItem.
     */
    private Map<Double, CallButtonItem> callButtonItemMap = new HashMap<Double, CallButtonItem>();

    public static enum DragMode {
        NONE, DRAG
    };

    private Object callDragObject;
    
    /**
     * Any negative value means "no time shown". -1 is the initial state until setStartTime is
     * called with a non-negative value.
     */
    private long startTime = -1;
    
    private CallComponentServerRpc rpc = new CallComponentServerRpc() {
        private static final long serialVersionUID = 1L;

        @Override
        public void callButtonItemClicked(double itemId, MouseEventDetails mouseDetails) {
            // If the id is not in the map, item is null and the event is still fired with a null
            // item, so listeners must allow for it.
            CallButtonItem item = callButtonItemMap.get(itemId);
            fireEvent(new CallButtonItemClickEvent(CallComponent.this, item, mouseDetails));
        }
        
        /**
         * @see com.evleren.panel.vaadin.shared.ui.CallComponentServerRpc#updateTime()
         */
        @Override
        public void updateTime() {
            // The client asks for a refresh, and the elapsed time is recomputed from the stored
            // start time. A negative start time is passed through unchanged.
            setStartTime(startTime);
        }
    };
    

    /**
     * Create new instance
     */
    public CallComponent() {
        registerRpc(rpc);
    }
    
   
    
    /**
     * @see com.vaadin.ui.AbstractComponent#attach()
     */
    @Override
    public void attach() {
        super.attach();
        // Re-sends the current elapsed time each time the component is attached, so a re-attached
        // client starts from the right value.
        setStartTime(startTime);
    }



    /**
     * Sets call component caller id 
     * @param callerId
     */
    public void setCallerId(String callerId) {
        getState().callerId = callerId;
        markAsDirty();
    }

    /**
     * Returns current caller id of this component
     * @return
     */
    public String getCallerId() {
        return getState().callerId;
    }

    /**
     * Sets call extension
     * @param extension
     */
    public void setExtension(String extension) {
        getState().extension = extension;
        markAsDirty();
    }

    /**
     * Returns call extension
     * @return
     */
    public String getExtension() {
        return getState().extension;
    }

    
    /**
     * Sets the start time (if less than 0 then no time
     * will be shown
     * @param time
     */
    public void setStartTime(long time) {
        this.startTime = time;
        // Negative means no timer, and the value is sent as is so the client can tell it apart
        // from an elapsed time.
        if (time < 0) {
            getRpcProxy(CallComponentClientRpc.class).setCurrentTime(time);
        } else {
            // Sends elapsed milliseconds, not the start time. With a start of 10000 and a current
            // time of 70000 (both epoch ms), the client receives 60000 (one minute).
            getRpcProxy(CallComponentClientRpc.class).setCurrentTime((new Date()).getTime() - time);
        }
    }

    /**
     * Returns call drag item
     * @return
     */
    public Object getCallDragObject() {
        return callDragObject;
    }

    /**
     * Sets call drag object
     * @param dragObject
     */
    public void setCallDragObject(Object dragObject) {
        this.callDragObject = dragObject;
        // Only the presence of a drag object reaches the client. The object itself stays on the
        // server and is handed out by CallComponentTransferable.
        getState().hasDragObject = (dragObject != null);
        markAsDirty();
    }
    
    /**
     * Adds new button item to this call component
     * @param icon
     * @return
     */
    public CallButtonItem addCallButtonItem(Resource icon) {
       CallButtonItem item = new CallButtonItem();
       
       // A null icon gives a button item with no icon reference.
       setButtonItemIcon(item, icon);
       
       // The item is kept in three places (shared state, the id map and the client via RPC), and
       // removeCallButtonItem must undo all three.
       getState().callButtonItems.add(item);
       callButtonItemMap.put(item.getId(), item);
       
       getRpcProxy(CallComponentClientRpc.class).addCallButtonItem(item);
       
       // Registered so later changes to the item are pushed to the client through
       // callComponentItemChanged.
       item.addChangeListener(this);
       
       return item;
    }
    
    /**
     * Removes button item from this call component (if present)
     * @param item
     */
    public void removeCallButtonItem(CallButtonItem item) {
        // The listener is removed first so that no update RPC is sent for an item that is being
        // removed. The remove RPC is sent even if the item was never added.
        item.removeChangeListener(this);
        setResource("button-icon-" + item.getId(), null);
        getRpcProxy(CallComponentClientRpc.class).removeCallButtonItem(item);
        getState().callButtonItems.remove(item);
        callButtonItemMap.remove(item.getId());
    }
    
    /**
     * Sets button item icon
     * @param item
     * @param icon
     */
    public void setButtonItemIcon(CallButtonItem item, Resource icon) {
        // Each button has its own key, under which the connector serves a file or stream icon. A
        // null icon clears the icon.
        String key = "button-icon-" + item.getId();
        setResource(key, icon);
        item.setIcon(ResourceReference.create(icon, this, key));
    }
    
    /**
     * Sets button item tool tip
     * @param item
     * @param toolTip
     */
    public void setButtonItemToolTip(CallButtonItem item, String toolTip) {
        item.setToolTip(toolTip);
    }
    
    /**
     * Set drag mode for this component
     * @param dragMode
     */
    public void setDragMode(DragMode dragMode) {
        // Only the ordinal is stored, so reordering the DragMode constants changes the meaning of
        // existing state.
        getState().dragMode = dragMode.ordinal();
        markAsDirty();
    }
    
    /**
     * Gets drag mode for this component
     * @return
     */
    public DragMode getDragMode() {
        // The state must hold a valid ordinal, otherwise values()[...] throws
        // ArrayIndexOutOfBoundsException.
        return DragMode.values()[getState().dragMode];
    }
    
    /**
     * Adds listener to call button item click. Clicks are fired
     * when one of the buttons is clicked.
     * @param listener
     */
    public void addCallButtonItemClickListener(CallButtonItemClickListener listener) {
        addListener(CallButtonItemClickEvent.class, listener, CallButtonItemClickListener.clickMethod);
    }
    
    /**
     * Removes click listener from this call component
     * @param listener
     */
    public void removeCallButtonItemClickListener(CallButtonItemClickListener listener) {
        removeListener(CallButtonItemClickEvent.class, listener, CallButtonItemClickListener.clickMethod);
    }

    /**
     * @see com.vaadin.ui.AbstractComponent#getState()
     */
    @Override
    protected CallComponentState getState() {
        return (CallComponentState) super.getState();
    }

    /**
     * @see com.vaadin.event.dd.DragSource#getTransferable(java.util.Map)
     */
    @Override
    public Transferable getTransferable(Map<String, Object> rawVariables) {
        return new CallComponentTransferable(this, rawVariables);
    }
    
    /**
     * Custom call component transferable
     */
    @SuppressWarnings("serial")
    public class CallComponentTransferable extends TransferableImpl {
        private static final long serialVersionUID = 1L;
        private static final String TYPE_ID = "object-type";
        private static final String CALL_TYPE = "call";
        
        private Object object;
        
        /**
         * Create a new instance of call component transferable 
         * @param sourceComponent
         * @param rawVariables
         */
        public CallComponentTransferable(Component sourceComponent, Map<String, Object> rawVariables) {
            super(sourceComponent, rawVariables);
            // The client marks a call drag with "object-type" = "call". Any other value or a
            // missing value leaves object null.
            String type = (String)getData(TYPE_ID);
            
            if (type != null && type.equals(CALL_TYPE)) {
               // Reads the enclosing component's current drag object at the moment the
               // transferable is built, not at drag start.
               object = callDragObject;
            }
        }
        
        /**
         * Gets the object (drag object) of thos transferable
         * @return
         */
        public Object getObject() {
            return object;
        }
    }
    
    public interface CallButtonItemClickListener extends MouseEvents.ClickListener {
    }
    
    
    
    public static class CallComponentItemClickEvent extends MouseEvents.ClickEvent {
        
        private static final long serialVersionUID = 1L;
        private CallComponentItem item;

        public CallComponentItemClickEvent(Component source, CallComponentItem item,
                MouseEventDetails mouseDetails) {
            super(source, mouseDetails);
            this.item = item;
        }
        
        /**
         * Gets the item which was clicked
         * @return
         */
        public CallComponentItem getItem() {
            return item;
        }
    }
    
    /**
     * Button click event
     *
     */
    public static class CallButtonItemClickEvent extends CallComponentItemClickEvent {

        /**
         * Default serial version uid
         */
        private static final long serialVersionUID = 1L;
        
        public CallButtonItemClickEvent(Component source, CallButtonItem item, MouseEventDetails mouseDetails) {
            super(source, item, mouseDetails);
        }
        
        /**
         * Get clicked button item
         * @return
         */
        @Override
        public CallButtonItem getItem() {
            return (CallButtonItem)super.getItem();
        }      
    }

    /**
     * @see com.evleren.panel.vaadin.shared.ui.CallComponentItem.CallComponentItemChangeListener#callComponentItemChanged(com.evleren.panel.vaadin.shared.ui.CallComponentItem.CallComponentItemChangedEvent)
     */
    @Override
    public void callComponentItemChanged(CallComponentItem.CallComponentItemChangedEvent event) {
        // The cast holds because this listener is only registered on CallButtonItem instances in
        // addCallButtonItem.
        getRpcProxy(CallComponentClientRpc.class).updateCallButtonItem((CallButtonItem)event.getItem());
    }
}
