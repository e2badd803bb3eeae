package com.evleren.panel.vaadin.ui;

import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractSingleComponentContainer;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.SingleComponentContainer;
import com.vaadin.util.ReflectTools;
import com.evleren.panel.vaadin.shared.ui.CustomOverlayState;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;

/**
 * Custom overlay is a component that enables ability to display
 * component over other component. It positions itself on presented
 * coordinates and from given anchor points.
 *
 */
public class CustomOverlay extends AbstractComponent implements SingleComponentContainer {

    private static final long serialVersionUID = 4484572264185406155L;
   
    /**
     * Looked up once and used to route attach and detach events to listeners through
     * addListener/removeListener.
     */
    private static final Method COMPONENT_ATTACHED_METHOD = ReflectTools.findMethod(
            HasComponents.ComponentAttachListener.class, "componentAttachedToContainer",
            HasComponents.ComponentAttachEvent.class);

    private static final Method COMPONENT_DETACHED_METHOD = ReflectTools.findMethod(
            HasComponents.ComponentDetachListener.class, "componentDetachedFromContainer",
            HasComponents.ComponentDetachEvent.class);

    
    /**
     * Creates empty custom overlay component
     */
    public CustomOverlay() {
        
    }
    
    /**
     * Creates custom overlay with referenced component and overlay
     * 
     * @param overlay
     * @param referenceComponent
     */
    public CustomOverlay(Component overlay, Component referenceComponent) {
        // The reference component is only recorded in the state. The overlay becomes a real child
        // through setContent.
        setComponent(referenceComponent);
        setOverlay(overlay);
    } 
    
    /**
     * Sets the X (horizontal) offset position
     * 
     * @param x
     */
    public void setXOffset(int x) {
        getState().x = x;
        // Recursive so the overlay content is also repainted when the position changes.
        markAsDirtyRecursive();
    }
    
    /**
     * Return the X (horizontal) offset
     * @return
     */
    public int getXOffset() {
        return getState().x;
    }
    
    /**
     * Sets the Y (vertical) offset position
     * 
     * @param y
     */
    public void setYOffset(int y) {
        getState().y = y;
        markAsDirtyRecursive();
    }
    
    /**
     * Gets the Y (vertical) offset position
     * 
     * @return
     */
    public int getYOffset() {
        return getState().y;
    }
    
    /**
     * Sets the overlay component
     * @param overlay
     */
    public void setOverlay(Component overlay) {
        // Goes through setContent so the overlay gets this as parent and attach/detach events
        // fire.
        setContent(overlay);
    }
    
    /**
     * Return overlay component
     * @return
     */
    public Component getOverlay() {
        return (Component)getState().overlayComp;
    }
    
    /**
     * Sets the referenced component (component to which
     * this overlay will be anchored to
     * @param component
     */
    public void setComponent(Component component) {
        // Not made a child, so the reference component must be attached somewhere else in the UI
        // to be shown.
        getState().referenceComp = component;
        markAsDirtyRecursive();
    }
    
    /**
     * Returns the referenced component (component to which
     * this overlay is anchored to
     * @return
     */
    public Component getComponent() {
        return (Component)getState().referenceComp;
    }
    
    /**
     * Sets the reference component anchor point (alignment
     * point from which custom overlay is attached
     * @param anchorPoint
     */
    public void setComponentAnchor(Alignment anchorPoint) {
        // null falls back to TOP_LEFT. Only the bit mask is stored, so getComponentAnchor returns
        // a new Alignment each time and must be compared with equals, not ==.
        Alignment a = (anchorPoint != null) ? anchorPoint : Alignment.TOP_LEFT;
        getState().align = a.getBitMask();
        markAsDirtyRecursive();
    }
    
    /**
     * Get reference component anchor point
     * @return
     */
    public Alignment getComponentAnchor() {
        return new Alignment(getState().align);
    }
    
    /**
     * Sets the overlay anchor point. Overlay is positioned
     * according to attach point of reference component and
     * given anchor point of the overlay.
     * @param overlayAnchorPoint
     */
    public void setOverlayAnchor(Alignment overlayAnchorPoint) {
        // Same null fallback and bit-mask storage as setComponentAnchor.
        Alignment a = (overlayAnchorPoint != null) ? overlayAnchorPoint : Alignment.TOP_LEFT;
        getState().overlayAlign = a.getBitMask();
        markAsDirtyRecursive();
    }
    
    /**
     * Gets the overlay anchor point (see {@link #setOverlayAnchor(Alignment)}).
     * @return
     */
    public Alignment getOverlayAnchor() {
        return new Alignment(getState().overlayAlign);
    }

    /**
     * @see com.vaadin.ui.AbstractComponent#getState()
     */
    @Override
    protected CustomOverlayState getState() {
        return (CustomOverlayState) super.getState();
    }

    /**
     * @see com.vaadin.ui.HasComponents#getComponentCount()
     */
    @Override
    public int getComponentCount() {
        // Only the overlay counts as a child. The reference component is never included.
        return getOverlay() != null ? 1 : 0;
    }

    /**
     * @see com.vaadin.ui.HasComponents#iterator()
     */
    @Override
    public Iterator<Component> iterator() {
        // Iterates over the overlay only, or over nothing when no overlay is set.
        if (getOverlay() != null) {
            return Collections.singletonList(getOverlay()).iterator();
        } else {
            return Collections.<Component> emptyList().iterator();
        }
    }
    
    /**
     * @see com.vaadin.ui.HasComponents#addComponentAttachListener(com.vaadin.ui.HasComponents.ComponentAttachListener)
     */
    @Override
    public void addComponentAttachListener(HasComponents.ComponentAttachListener listener) {
        addListener(HasComponents.ComponentAttachEvent.class,
                listener, COMPONENT_ATTACHED_METHOD);
    }

    /**
     * @see com.vaadin.ui.HasComponents#removeComponentAttachListener(com.vaadin.ui.HasComponents.ComponentAttachListener)
     */
    @Override
    public void removeComponentAttachListener(HasComponents.ComponentAttachListener listener) {
        removeListener(HasComponents.ComponentAttachEvent.class,
                listener, COMPONENT_ATTACHED_METHOD);
    }

    /**
     * @see com.vaadin.ui.HasComponents#addComponentDetachListener(com.vaadin.ui.HasComponents.ComponentDetachListener)
     */
    @Override
    public void addComponentDetachListener(HasComponents.ComponentDetachListener listener) {
        addListener(HasComponents.ComponentDetachEvent.class, 
                listener, COMPONENT_DETACHED_METHOD);
    }

    /**
     * @see com.vaadin.ui.HasComponents#removeComponentDetachListener(com.vaadin.ui.HasComponents.ComponentDetachListener)
     */
    @Override
    public void removeComponentDetachListener(HasComponents.ComponentDetachListener listener) {
        removeListener(HasComponents.ComponentDetachEvent.class, 
                listener, COMPONENT_DETACHED_METHOD);
    }

    /**
     * @see com.vaadin.ui.SingleComponentContainer#getContent()
     */
    @Override
    public Component getContent() {
        return getOverlay();
    }

    /**
     * @see com.vaadin.ui.SingleComponentContainer#setContent(com.vaadin.ui.Component)
     */
    @Override
    public void setContent(Component content) {

        final Component oldContent = getContent();

        // Same instance, including null to null: no events fire and nothing is marked dirty.
        if (oldContent == content) {
            // Do nothing if there was no change
            return;
        }

        // Old content is detached only if it still has this as parent. If it was moved to another
        // container, no detach event fires here.
        if (oldContent != null && oldContent.getParent() == this) {
            // Remove the old child completely before adding the new one
            // to ensure all listeners get a fresh consecutive add and remove
            // event
            oldContent.setParent(null);

            // fire removal event
            fireEvent(new HasComponents.ComponentDetachEvent(this, oldContent));
        }

        // The state is updated before the new content is parented, so getContent already returns
        // it during the attach event.
        getState().overlayComp = content;

        if (content != null) {

            // Remove content from its previous parent
            AbstractSingleComponentContainer.removeFromParent(content);

            content.setParent(this);

            // fire attach event
            fireEvent(new HasComponents.ComponentAttachEvent(this, content));
        }

        // Mark as dirty so the client gets the new content
        markAsDirty();
    }

}
