/*
 * Shared state of a user component. It holds the licence flag and unlicensed text, the username,
 * and the status with its icon and tooltip. It also holds the conv count, name, switcher
 * visibility and styles, the drag flags and mode, and the account popup and button item lists.
 */
package com.evleren.panel.vaadin.shared.ui;

import com.vaadin.shared.AbstractComponentState;
import com.vaadin.shared.communication.URLReference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserComponentState extends AbstractComponentState {

    public boolean licensed;
    public String unlicensedText;
    public String username;
    public String status;
    public URLReference statusIcon;
    public String statusIconToolTip;
    public String convCount;
    public String convName;
    public boolean convSwitcherVisible;
    /**
     * A set, so a style name added twice is sent once.
     */
    public Set<String> convStyles = new HashSet<String>();
    public boolean hasUserDragObject;
    public boolean hasConvDragObject;
    public int dragMode;
    public List<UserAccountPopupItem> userAccountPopupItems = new ArrayList<UserAccountPopupItem>();
    public List<UserButtonItem> userButtonItems = new ArrayList<UserButtonItem>();
}
