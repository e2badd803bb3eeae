/*
 * Account entry that holds a name and a type. The no-argument constructor leaves both null. The
 * two-argument constructor sets both without firing any event. Each setter fires the item-changed
 * event after storing the new value.
 */
package com.evleren.panel.vaadin.shared.ui;

/**
 * Account entry in the popup of a user component
 */
public class UserAccountPopupItem extends UserComponentItem {

    private static final long serialVersionUID = 1L;

    private String name;
    private String type;

    public UserAccountPopupItem() {
    }

    public UserAccountPopupItem(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        fireItemChanged();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        fireItemChanged();
    }
}
