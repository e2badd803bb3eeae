/*
 * Server-side tests of the call card and call history components. They check that state fields
 * reach the client and that elapsed time is pushed over client RPC. They check that button items
 * are added, updated, clicked and removed, that drag objects reach drop targets, and that double
 * clicks reach every listener. The events list collects what listeners receive, so each test can
 * check count, order and identity.
 */
package com.evleren.panel.vaadin.ui;

import static com.evleren.panel.vaadin.ui.UiTestSupport.*;
import static org.junit.Assert.*;

import com.evleren.panel.vaadin.shared.ui.CallButtonItem;
import com.evleren.panel.vaadin.shared.ui.CallComponentServerRpc;
import com.evleren.panel.vaadin.shared.ui.CallHistoryComponentRpc;
import com.evleren.panel.vaadin.ui.CallComponent.CallButtonItemClickEvent;
import com.evleren.panel.vaadin.ui.CallComponent.CallComponentTransferable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.UI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class CallComponentTest {

    /**
     * Empty at the start of each test, since JUnit creates a new instance for each test method.
     */
    private final List<Object> events = new ArrayList<Object>();

    @Test
    public void callCardSendsCallerIdExtensionAndElapsedTime() throws Exception {
        CallComponent card = new CallComponent();
        card.setCallerId("Alice");
        card.setExtension("204");
        UI ui = ui(card);
        JSONObject state = card.encodeState();
        assertEquals("Alice", state.getString("callerId"));
        assertEquals("204", state.getString("extension"));

        // The start is one minute in the past, so the expected elapsed value is 60000 ms.
        long start = System.currentTimeMillis() - 60000;
        card.setStartTime(start);
        // The time is pushed as soon as the start time is set, not only on request.
        assertElapsed(60000, sent(card, "setCurrentTime"));
        // A client updateTime request causes a fresh setCurrentTime.
        call(card, CallComponentServerRpc.class, "updateTime");
        assertElapsed(60000, sent(card, "setCurrentTime"));
        // Detaching and reattaching the card also sends the time again.
        CssLayout layout = (CssLayout) ui.getContent();
        layout.removeComponent(card);
        layout.addComponent(card);
        assertElapsed(60000, sent(card, "setCurrentTime"));

        // -1 is sent unchanged rather than converted into an elapsed time, which would be now plus
        // one.
        card.setStartTime(-1);
        assertArrayEquals(new Object[] { -1L }, sent(card, "setCurrentTime"));
    }

    @Test
    public void callButtonItemsReachTheClientAndFireClicks() throws Exception {
        CallComponent card = new CallComponent();
        ui(card);
        // A null icon is allowed: the item is still added, and its icon encodes as JSON null.
        CallButtonItem plain = card.addCallButtonItem(null);
        CallButtonItem hold = card.addCallButtonItem(new ThemeResource("hold.png"));
        // The RPC argument is the same instance that addCallButtonItem returned.
        assertSame(hold, sent(card, "addCallButtonItem")[0]);
        JSONArray items = card.encodeState().getJSONArray("callButtonItems");
        assertEquals(2, items.length());
        assertTrue(items.getJSONObject(0).isNull("icon"));
        assertEquals("theme://hold.png", items.getJSONObject(1).getJSONObject("icon").getString("uRL"));
        // Ids travel as doubles; the delta of 0 requires an exact match.
        assertEquals(hold.getId(), items.getJSONObject(1).getDouble("id"), 0);
        // Each item draws a new id from the shared counter, so two items never share one here.
        assertFalse(plain.getId() == hold.getId());

        // The card's setters change the item, whose change event the card turns into
        // updateCallButtonItem.
        card.setButtonItemToolTip(hold, "Hold");
        assertSame(hold, sent(card, "updateCallButtonItem")[0]);
        card.setButtonItemIcon(hold, new ThemeResource("resume.png"));
        assertSame(hold, sent(card, "updateCallButtonItem")[0]);
        // The new resource is stored on the item as a URLReference.
        assertEquals("theme://resume.png", hold.getIcon().getURL());

        // The listener receives a general event, so it casts to read the item.
        CallComponent.CallButtonItemClickListener listener = event -> events
                .add(((CallButtonItemClickEvent) event).getItem());
        card.addCallButtonItemClickListener(listener);
        // The client names the clicked item only by id, and the card maps it back to the same
        // instance.
        call(card, CallComponentServerRpc.class, "callButtonItemClicked", hold.getId(), new MouseEventDetails());
        assertEquals(1, events.size());
        assertSame(hold, events.get(0));

        // Removal sends removeCallButtonItem and drops the item from state, leaving only plain.
        card.removeCallButtonItem(hold);
        assertSame(hold, sent(card, "removeCallButtonItem")[0]);
        assertEquals(1, card.encodeState().getJSONArray("callButtonItems").length());
        // The card no longer listens to a removed item, so changing it sends no update.
        hold.setToolTip("gone");
        assertNull(sent(card, "updateCallButtonItem"));
        // the id is no longer known, so the click carries no item
        call(card, CallComponentServerRpc.class, "callButtonItemClicked", hold.getId(), new MouseEventDetails());
        // The null item is still recorded, so the list now holds two entries.
        assertNull(events.get(1));

        // After removal the listener is not called, so the count stays at 2.
        card.removeCallButtonItemClickListener(listener);
        call(card, CallComponentServerRpc.class, "callButtonItemClicked", plain.getId(), new MouseEventDetails());
        assertEquals(2, events.size());
    }

    @Test
    public void draggedCallCarriesItsObjectToDropTargets() throws Exception {
        CallComponent card = new CallComponent();
        card.setDragMode(CallComponent.DragMode.DRAG);
        card.setCallDragObject("call-1");
        UserComponent user = new UserComponent();
        user.setLicensed(true);
        // The user component is licensed and set to accept String, like the drop box.
        user.setAcceptedDropClasses(new Class<?>[] { String.class });
        user.addObjectDropListener(event -> events.add(event.getDropObject()));
        DragAndDropComponent box = new DragAndDropComponent(new Class<?>[] { String.class }, null) {
            @Override
            protected void handleDrop(com.vaadin.event.dd.DragAndDropEvent event, Object object) {
                events.add(object);
            }
        };
        ui(card, user, box);
        JSONObject state = card.encodeState();
        assertEquals(1, state.getInt("dragMode"));
        assertTrue(state.getBoolean("hasDragObject"));

        // The object-type variable chooses which drag object the transferable carries. "call"
        // yields "call-1"; "user" or no type yields null.
        assertTrue(drop(user, card.getTransferable(vars("object-type", "call")), vars()));
        assertTrue(drop(box, card.getTransferable(vars("object-type", "call")), vars()));
        assertEquals(2, events.size());
        assertEquals("call-1", events.get(0));
        assertEquals("call-1", events.get(1));

        assertNull(((CallComponentTransferable) card.getTransferable(vars("object-type", "user"))).getObject());
        assertNull(((CallComponentTransferable) card.getTransferable(vars())).getObject());
    }

    @Test
    public void callHistoryEntryReachesTheClientAndForwardsDoubleClicks() throws Exception {
        CallHistoryComponent entry = new CallHistoryComponent();
        entry.setIcon(new ThemeResource("missed.png"));
        entry.setCallerId("Bob");
        entry.setDateTime("2026-12-16 10:00");
        entry.setCallLength("01:30");
        entry.setCallAccount("sales");
        ui(entry);
        JSONObject state = entry.encodeState();
        assertEquals("theme://missed.png", state.getJSONObject("icon").getString("uRL"));
        assertEquals("Bob", state.getString("callerId"));
        assertEquals("2026-12-16 10:00", state.getString("dateTime"));
        assertEquals("01:30", state.getString("length"));
        assertEquals("sales", state.getString("account"));

        // Two separate listeners are added, and one client double click calls both.
        for (int i = 0; i < 2; i++) {
            entry.addDoubleClickListener(() -> events.add("double click"));
        }
        call(entry, CallHistoryComponentRpc.class, "onDoubleClick");
        assertEquals(2, events.size());
    }
}
