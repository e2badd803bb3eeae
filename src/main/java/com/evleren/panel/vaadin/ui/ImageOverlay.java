package com.evleren.panel.vaadin.ui;

import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.Embedded;

/**
 * Image overlay, an overlay to display one image
 *
 */
public class ImageOverlay extends CustomClickableOverlay {

    /**
     * Default serial version uid
     */
    private static final long serialVersionUID = -4604714578885982118L;
    
    private Resource imageResource;
    
    /**
     * Creates image overlay
     */
    public ImageOverlay(Component referenceComponent, Resource imageResource) {
        // The reference component is set before the image overlay is created.
        setComponent(referenceComponent);
        setImage(imageResource);
    }
    
    /**
     * Creates image overlay with empty image (image can later be set via setImage)
     */
    public ImageOverlay(Component referenceComponent) {
        // No overlay until setImage is called, so getImage returns null until then.
        setComponent(referenceComponent);
    }
    
    /**
     * Default constructor
     */
    public ImageOverlay() {
        
    }
    
    /**
     * Sets the image to be displayed in this overlay
     */
    public void setImage(Resource imageResource) {
        this.imageResource = imageResource;
        
        // A new Embedded is built on each call. setContent detaches the previous one.
        setOverlay(new Embedded(null, imageResource));
    }
    
    /**
     * Returns the image resource which this overlay is showing
     * @return
     */
    public Resource getImage() {
        return imageResource;
    }
}
