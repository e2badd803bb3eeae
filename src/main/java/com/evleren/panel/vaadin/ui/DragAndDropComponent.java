package com.evleren.panel.vaadin.ui;

import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.event.dd.acceptcriteria.ServerSideCriterion;
import com.vaadin.ui.DragAndDropWrapper;

/**
 * Improved drag and drop component wrapper that automatically calculates 
 * what type of object will be dropped to this element
 *
 */
public abstract class DragAndDropComponent extends DragAndDropWrapper implements DropHandler {
    
    /**
     * Drag object
     */
    private Object dragObject;
    
    /**
     * Accept classes
     */
    private Class<?>[] acceptClasses;
        
    /**
     * Default serial version uid
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Creates new instance of drag and drop component
     * @param acceptClasses - array of classes which we are willing to accept
     * @param dragObject - object which can be dragged from this component (null if
     *      there is no drag object
     */
    public DragAndDropComponent(Class<?>[] acceptClasses, Object dragObject) {
        // No wrapped content at first. Subclasses are expected to set the composition root.
        super(null);
        setAcceptClasses(acceptClasses);
        setDragObject(dragObject);
    }
    
    /**
     * Sets the drag object
     * @param dragObject - object which can be dragged from this component (null if
     *      there is no drag object
     */
    public void setDragObject(Object dragObject) {
        this.dragObject = dragObject;
        if (dragObject != null) {
            // WRAPPER mode drags the whole wrapper whenever there is a drag object. null turns
            // dragging off.
            setDragStartMode(DragAndDropWrapper.DragStartMode.WRAPPER);
        } else {
            setDragStartMode(DragAndDropWrapper.DragStartMode.NONE);
        }
    }
    
    /**
     * Returns the drag object for this drag and drop component
     * @return
     */
    public Object getDragObject() {
        return this.dragObject;
    }
    
    /**
     * Gets accept classes which this component accepts as drop
     * @return
     */
    public Class<?>[] getAcceptClasses() {
        return this.acceptClasses;
    }
    
    /**
     * Sets the accept classes for drop
     * @param acceptClasses
     */
    public void setAcceptClasses(Class<?>[] acceptClasses) {
        this.acceptClasses = acceptClasses;
        // null disables dropping altogether. An empty array still installs the handler, but the
        // criterion then rejects every drop.
        if (acceptClasses != null) {
            setDropHandler(this);
        } else {
            setDropHandler(null);
        }
    }
    
    /**
     * @see com.vaadin.event.dd.DropHandler#drop(com.vaadin.event.dd.DragAndDropEvent)
     */
    @Override
    public void drop(DragAndDropEvent event) {
        // An unknown transferable type throws IllegalArgumentException here. Normally
        // ClassTypeCriterion has already refused such drops.
        handleDrop(event, getDataFromDragAndDropEvent(event));
    }
    
    /**
     * Called with the dropped object when something is dropped on this
     * component; does nothing by default
     * @param event
     * @param object
     */
    protected void handleDrop(DragAndDropEvent event, Object object) {
        
    }

    /**
     * @see com.vaadin.event.dd.DropHandler#getAcceptCriterion()
     */
    @Override
    public AcceptCriterion getAcceptCriterion() {
        // Evaluated on the server for each drag, so the current acceptClasses are always used.
        return new ClassTypeCriterion();
    }
    
    /**
     * Returns dropped object data from the given drag and
     * drop event
     * @param event
     * @return
     */
    private static Object getDataFromDragAndDropEvent(DragAndDropEvent event) {
        Object object = null;
        
        // The order matters: a DragAndDropComponent source wins even if the transferable is also
        // one of the later types.
        if (event.getTransferable().getSourceComponent() instanceof DragAndDropComponent) {
            object = ((DragAndDropComponent)event.getTransferable().getSourceComponent()).getDragObject();
        } else if (event.getTransferable() instanceof DataBoundTransferable) {
            object = ((DataBoundTransferable)event.getTransferable()).getItemId();
        } else if (event.getTransferable() instanceof UserComponent.UserComponentTransferable) {
            object = ((UserComponent.UserComponentTransferable)event.getTransferable()).getObject();
        } else if (event.getTransferable() instanceof CallComponent.CallComponentTransferable) {
            object = ((CallComponent.CallComponentTransferable)event.getTransferable()).getObject();
        } else {
            throw new IllegalArgumentException("Drop type not known");
        }
        
        return object;
    }
    
    /**
     * Class type criterion to check if given
     * accept drop event is one of the classes
     * 
     */
    private class ClassTypeCriterion extends ServerSideCriterion {
        
        private static final long serialVersionUID = 1L;

        @SuppressWarnings("deprecation")
        @Override
        public boolean accept(DragAndDropEvent dragEvent) {
            // A component never accepts a drop of itself.
            if (dragEvent.getTransferable().getSourceComponent().equals(DragAndDropComponent.this)) {
                return false;
            }
            if (acceptClasses != null) {                
                Object data = null;
                try {
                    data = getDataFromDragAndDropEvent(dragEvent);
                } catch (Exception ex) {
                    // A transferable type not recognised by getDataFromDragAndDropEvent is
                    // rejected instead of thrown.
                    return false;
                }
                
                for (Class<?> classType : acceptClasses) {
                    // Subtypes are accepted as well. For example, Number.class accepts an Integer
                    // drag object.
                    if (data != null && classType.isAssignableFrom(data.getClass())) {
                        return true;
                    }
                }
            }
            
            return false;
        }
    }

}
