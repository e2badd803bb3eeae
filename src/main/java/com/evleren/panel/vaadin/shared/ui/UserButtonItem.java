/*
 * User component button that holds an icon reference. Setting the icon fires the item-changed
 * event, so listeners can forward the new icon.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.communication.URLReference;

/**
 * Button shown in a user component
 */
public class UserButtonItem extends UserComponentItem {

    private static final long serialVersionUID = 1L;

    private URLReference icon;

    public URLReference getIcon() {
        return icon;
    }

    public void setIcon(URLReference icon) {
        this.icon = icon;
        fireItemChanged();
    }
}
