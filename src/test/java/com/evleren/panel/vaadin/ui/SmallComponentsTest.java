/*
 * Covers several small components, each attached to a UI from UiTestSupport. Some tests check the
 * encoded shared state. Others drain the server-to-client RPC calls with sent, or play client RPC
 * calls with call. Listener calls are collected in the events list in the order they arrive.
 */
package com.evleren.panel.vaadin.ui;

import static com.evleren.panel.vaadin.ui.UiTestSupport.*;
import static org.junit.Assert.*;

import com.evleren.panel.vaadin.shared.permissions.PermissionsEditorState.ClientPermissionGroup;
import com.evleren.panel.vaadin.shared.permissions.PermissionsEditorState.ClientPermissionType;
import com.evleren.panel.vaadin.shared.permissions.PermissionEditorServerRpc;
import com.evleren.panel.vaadin.shared.ui.LoginHeartbeatServerRpc;
import com.evleren.panel.vaadin.shared.ui.MouseWrapperServerRpc;
import com.evleren.panel.vaadin.shared.ui.TimerLabelServerRpc;
import com.evleren.panel.vaadin.ui.MouseWrapper.MouseOverEvent.Type;
import com.evleren.panel.vaadin.ui.permissions.PermissionsEditor;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;

import org.json.JSONObject;
import org.junit.Test;
import org.vaadin.popupbutton.NotificationPopupButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@SuppressWarnings("serial")
public class SmallComponentsTest {

    /**
     * A new list for each test method, because JUnit builds a new instance per test.
     */
    private final List<Object> events = new ArrayList<Object>();

    @Test
    public void marqueeSendsTextAndScrolling() throws Exception {
        HorizontalMarquee marquee = new HorizontalMarquee();
        marquee.setText("Queue: 3 calls waiting");
        marquee.setScroll(true);
        marquee.setScrollOnMouseOver(true);
        ui(marquee);
        JSONObject state = marquee.encodeState();
        assertEquals("Queue: 3 calls waiting", state.getString("text"));
        assertTrue(state.getBoolean("scroll"));
        assertTrue(state.getBoolean("scrollOnMouseOver"));
    }

    @Test
    public void heartbeatExtendsTheUiAndAcceptsBeats() throws Exception {
        // Called with no components, ui still gives a UI in a session whose lock this thread
        // holds, with an empty CssLayout as its content.
        UI ui = ui();
        // The constructor alone is enough to attach the heartbeat as an extension of the UI;
        // nothing else adds it.
        LoginHeartbeat heartbeat = new LoginHeartbeat(ui);
        assertSame(ui, heartbeat.getParent());
        assertTrue(ui.getExtensions().contains(heartbeat));
        // The RPC handler is registered under the name of the RPC interface.
        assertNotNull(heartbeat.getRpcManager(LoginHeartbeatServerRpc.class.getName()));
        // A beat has no effect the test can observe; the call just must not throw.
        call(heartbeat, LoginHeartbeatServerRpc.class, "beat");
    }

    @Test
    public void mouseWrapperReportsOverAndOutToEveryListener() throws Exception {
        Label label = new Label("hover me");
        MouseWrapper wrapper = new MouseWrapper(label);
        ui(wrapper);
        assertSame(wrapper, label.getParent());
        // Two listeners are registered, so each RPC call should be reported twice.
        for (int i = 0; i < 2; i++) {
            // The cast gives the lambda its target type, MouseOverListener.
            wrapper.addListener((MouseWrapper.MouseOverListener) event -> events.add(event.getType()));
        }
        call(wrapper, MouseWrapperServerRpc.class, "onMouseOver");
        call(wrapper, MouseWrapperServerRpc.class, "onMouseOut");
        // Both listeners are told of one call before the next call arrives, so the events come in
        // pairs: over, over, out, out.
        assertEquals(Arrays.asList(Type.MOUSE_OVER, Type.MOUSE_OVER, Type.MOUSE_OUT, Type.MOUSE_OUT), events);
    }

    @Test
    public void timerLabelSendsElapsedTimeOnConstructionAttachAndRequest() throws Exception {
        // The timer's start lies 5000 ms in the past, so every elapsed value it sends should be at
        // least 5000.
        TimerLabel timer = new TimerLabel(System.currentTimeMillis() - 5000);
        // The constructor already queues setCurrentTime, before any UI exists; sent drains the
        // queue, so each later check sees only the calls queued since.
        assertElapsed(5000, sent(timer, "setCurrentTime"));
        UI ui = ui(timer);
        // Attaching queues the elapsed time again.
        assertElapsed(5000, sent(timer, "setCurrentTime"));
        // An updateTime request from the client queues it a third time.
        call(timer, TimerLabelServerRpc.class, "updateTime");
        assertElapsed(5000, sent(timer, "setCurrentTime"));
        ((CssLayout) ui.getContent()).removeComponent(timer);
        ((CssLayout) ui.getContent()).addComponent(timer);
        // Removing and adding the label again is a fresh attach, so a fresh setCurrentTime is
        // queued.
        assertElapsed(5000, sent(timer, "setCurrentTime"));
    }

    @Test
    public void permissionsEditorSendsItsTextsAndForwardsClientChanges() throws Exception {
        // One permission type with policy allow, placed in one group, is enough to check how
        // groups and types are encoded.
        ClientPermissionType call = new ClientPermissionType();
        call.name = "call";
        call.policy = "allow";
        final ClientPermissionGroup group = new ClientPermissionGroup();
        group.name = "Telephony";
        group.types.add(call);
        PermissionsEditor editor = new PermissionsEditor() {
            {
                // The group is added in the instance initializer of the anonymous subclass, so it
                // is in place before the state is encoded.
                addGroup(group);
            }

            // Both overrides record their arguments instead of acting on them, so the test sees
            // exactly what the RPC forwards.
            @Override
            protected void policyUpdated(ClientPermissionType permission) {
                events.add(permission);
            }

            @Override
            protected void setAllTo(Set<ClientPermissionType> types, String policy) {
                events.add(types);
                events.add(policy);
            }
        };
        editor.setTitleHeaderText("Permissions");
        editor.setPolicyDenyText("Deny");
        editor.setSelectAllText("All");
        editor.setInheritAllowed(true);
        editor.setSubjectId("user-7");
        ui(editor);
        JSONObject state = editor.encodeState();
        assertEquals("Permissions", state.getString("titleHeader"));
        assertEquals("Deny", state.getString("policyDenyText"));
        assertEquals("All", state.getString("selectAllText"));
        assertTrue(state.getBoolean("allowInherit"));
        assertEquals("user-7", state.getString("subjectId"));
        // Groups are encoded as an array of objects, each with its name and its own array of
        // types.
        JSONObject sentGroup = state.getJSONArray("groups").getJSONObject(0);
        assertEquals("Telephony", sentGroup.getString("name"));
        assertEquals("allow", sentGroup.getJSONArray("types").getJSONObject(0).getString("policy"));

        Set<ClientPermissionType> all = Collections.singleton(call);
        call(editor, PermissionEditorServerRpc.class, "policyUpdated", call);
        call(editor, PermissionEditorServerRpc.class, "setAllTo", all, "deny");
        // The RPC calls reach the overridden methods with the same objects, in call order: the
        // permission, then the set and the policy.
        assertEquals(Arrays.asList(call, all, "deny"), events);
    }

    @Test
    public void notificationPopupButtonSendsCountAndPlacement() throws Exception {
        NotificationPopupButton button = new NotificationPopupButton();
        // The count is given as a string, and is sent under the count key.
        button.setNotificationCount("12");
        // Whether the count shows is sent under the overlayVisible key.
        button.setNotificationCountVisible(true);
        button.setX(-2);
        button.setY(3);
        button.setAlign(Alignment.TOP_RIGHT);
        button.setOverlayAlign(Alignment.MIDDLE_CENTER);
        ui(button);
        JSONObject state = button.encodeState();
        assertEquals("12", state.getString("count"));
        assertTrue(state.getBoolean("overlayVisible"));
        assertEquals(-2, state.getInt("x"));
        assertEquals(3, state.getInt("y"));
        assertEquals(Alignment.TOP_RIGHT.getBitMask(), state.getInt("align"));
        assertEquals(Alignment.MIDDLE_CENTER.getBitMask(), state.getInt("overlayAlign"));
    }
}
