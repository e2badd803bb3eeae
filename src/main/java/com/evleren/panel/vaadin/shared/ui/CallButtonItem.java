/*
 * Call component button with an icon reference and a tooltip. Each setter stores the value and
 * then fires the item-changed event, so listeners learn of the change only after the new value is
 * readable.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.communication.URLReference;

/**
 * Button shown in a call component
 */
public class CallButtonItem extends CallComponentItem {

    private static final long serialVersionUID = 1L;

    private URLReference icon;
    private String toolTip;

    public URLReference getIcon() {
        return icon;
    }

    public void setIcon(URLReference icon) {
        this.icon = icon;
        fireItemChanged();
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
        fireItemChanged();
    }
}
