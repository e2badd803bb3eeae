/*
 * Tests the check box's value and indeterminate flags in both directions, its read-only handling,
 * and the key code sets the shortcut blocking fields send. valueChanges counts value change
 * events, so a test can tell a real value change from an indeterminate-only change.
 */
package com.evleren.panel.vaadin.ui;

import static com.evleren.panel.vaadin.ui.UiTestSupport.*;
import static org.junit.Assert.*;

import com.evleren.panel.vaadin.shared.ui.CustomCheckBoxServerRpc;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.AbstractComponent;

import org.json.JSONObject;
import org.junit.Test;

@SuppressWarnings("serial")
public class FieldsTest {

    /**
     * Starts at zero in each test because JUnit creates a new instance per test method.
     */
    private int valueChanges;

    @Test
    public void checkBoxValueAndIndeterminateTravelBothWays() throws Exception {
        CustomCheckBox box = new CustomCheckBox();
        // Set before attaching, yet the first encoded state still carries it.
        box.setIndeterminate(true);
        ui(box);
        // Added after the indeterminate flag was set, so that call is not counted.
        box.addValueChangeListener(event -> valueChanges++);
        assertTrue(box.encodeState().getBoolean("indeterminate"));
        // A server setValue fires one change and sets checked in the state.
        box.setValue(true);
        JSONObject state = box.encodeState();
        assertTrue(state.getBoolean("checked"));
        assertEquals(1, valueChanges);

        // A client click unchecks the box and clears indeterminate, firing the second change.
        call(box, CustomCheckBoxServerRpc.class, "setState", false, false, new MouseEventDetails());
        assertFalse(box.getValue());
        assertFalse(box.isIndeterminate());
        assertEquals(2, valueChanges);
        // the client already shows these values, so they are not sent back
        assertFalse(box.encodeState().has("checked"));

        // The client can set indeterminate without touching the value.
        call(box, CustomCheckBoxServerRpc.class, "setState", false, true, new MouseEventDetails());
        assertTrue(box.isIndeterminate());
        assertEquals("only the indeterminate flag changed", 2, valueChanges);
        // Binding a data source that holds true sends checked again, though the previous encode
        // left it out.
        box.setPropertyDataSource(new ObjectProperty<Boolean>(true));
        assertTrue(box.encodeState().getBoolean("checked"));
    }

    @Test
    public void readOnlyCheckBoxDropsClientChanges() throws Exception {
        CustomCheckBox box = new CustomCheckBox();
        ui(box);
        box.encodeState();
        box.setReadOnly(true);
        // The client reports both flags true, but the read-only box keeps false and false.
        call(box, CustomCheckBoxServerRpc.class, "setState", true, true, new MouseEventDetails());
        assertFalse(box.getValue());
        assertFalse(box.isIndeterminate());
    }

    @Test
    public void shortcutBlockingFieldsSendTheKeysLeftAfterARemoval() throws Exception {
        ShortcutBlockingTextField field = new ShortcutBlockingTextField();
        ShortcutBlockingTextArea area = new ShortcutBlockingTextArea();
        ShortcutBlockingComboBox combo = new ShortcutBlockingComboBox();
        ui(field, area, combo);
        // ENTER and ESCAPE are added and then ENTER is removed, so only ESCAPE is left.
        field.addPropagationKey(KeyCode.ENTER);
        field.addPropagationKey(KeyCode.ESCAPE);
        field.removePropagationKey(KeyCode.ENTER);
        area.addPropagationKey(KeyCode.ENTER);
        area.addPropagationKey(KeyCode.ESCAPE);
        area.removePropagationKey(KeyCode.ENTER);
        combo.addPropagationKey(KeyCode.ENTER);
        combo.addPropagationKey(KeyCode.ESCAPE);
        combo.removePropagationKey(KeyCode.ENTER);
        for (AbstractComponent component : new AbstractComponent[] { field, area, combo }) {
            // KeyCode.ESCAPE is 27, so each field sends exactly [27].
            assertEquals("[27]", component.encodeState().getJSONArray("allowedKeyCodes").toString());
        }
    }
}
