/*
 * Checks UserComponent, a user card, in a new instance for each test. It covers the encoded state,
 * the server-to-client RPC calls queued for account items and for conversation time, and the
 * mapping of each click RPC to its event class. It also checks the keys under which button icons
 * are served, and which drags are accepted. The single recorder listener turns every kind of click
 * into an entry in events, and clickAll always fires the same six RPCs in a fixed order that the
 * assertions rely on.
 */
package com.evleren.panel.vaadin.ui;

import static com.evleren.panel.vaadin.ui.UiTestSupport.*;
import static org.junit.Assert.*;

import com.evleren.panel.vaadin.shared.ui.UserAccountPopupItem;
import com.evleren.panel.vaadin.shared.ui.UserButtonItem;
import com.evleren.panel.vaadin.shared.ui.UserComponentServerRpc;
import com.vaadin.event.MouseEvents.ClickEvent;
import com.vaadin.server.JsonPaintTarget;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.MouseEventDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("serial")
public class UserComponentTest {

    private final List<Object> events = new ArrayList<Object>();

    /**
     * JUnit makes a new instance for each test, so each test starts with a new card and attaches
     * it with ui.
     */
    private final UserComponent card = new UserComponent();

    /**
     * Each click is recorded as a list of three: the event's simple class name, the item the click
     * carries (or null), and the up flag (or null). One list then shows what kind of click came,
     * on which item and on which switcher button.
     */
    private final UserComponent.UserAccountPopupItemClickListener recorder = new UserComponent.UserAccountPopupItemClickListener() {
        @Override
        public void click(ClickEvent event) {
            // Only item click events carry an item.
            Object item = event instanceof UserComponent.UserComponentItemClickEvent
                    ? ((UserComponent.UserComponentItemClickEvent) event).getItem() : null;
            // Only conversation switcher clicks have an up flag, so the other kinds record null
            // here.
            Object up = event instanceof UserComponent.ConvSwitcherClickEvent
                    ? ((UserComponent.ConvSwitcherClickEvent) event).isUpButton() : null;
            events.add(Arrays.asList(event.getClass().getSimpleName(), item, up));
        }
    };

    /**
     * Ids are passed as double because call does no conversion, and the RPC takes the id in that
     * type. The order is account item, button item, status icon, switcher up, switcher down,
     * double click.
     */
    private void clickAll(double accountItemId, double buttonItemId) throws Exception {
        MouseEventDetails details = new MouseEventDetails();
        call(card, UserComponentServerRpc.class, "userAccountItemClicked", accountItemId, details);
        call(card, UserComponentServerRpc.class, "userButtonItemClicked", buttonItemId, details);
        call(card, UserComponentServerRpc.class, "statusIconClicked", details);
        call(card, UserComponentServerRpc.class, "convSwitcherUpClicked", details);
        call(card, UserComponentServerRpc.class, "convSwitcherDownClicked", details);
        call(card, UserComponentServerRpc.class, "componentDoubleClicked", details);
    }

    /**
     * The account item listener takes recorder directly; the other add methods take other listener
     * types, and recorder::click adapts to each.
     */
    private void listenToAll() {
        card.addUserAccountPopupItemClickListener(recorder);
        card.addUserButtonItemClickListener(recorder::click);
        card.addStatusIconClickListener(recorder::click);
        card.addConvSwitcherClickListener(recorder::click);
        card.addUserComponentDoubleClickListener(recorder::click);
    }

    @Test
    public void userCardSendsItsFieldsAndConversationTime() throws Exception {
        card.setUsername("alice");
        card.setStatus("Away");
        card.setStatusIcon(new ThemeResource("away.png"));
        card.setUserStatusIconToolTip("Away since 9:00");
        card.setConvCount("2");
        card.setConvName("Support");
        card.setConvSwitcherVisible(true);
        card.addConvStyle("busy");
        card.addConvStyle("gone");
        // Adding two styles and removing one leaves only busy, as the state check below expects.
        card.removeConvStyle("gone");
        card.setUnlicensedText("Unlicensed");
        ui(card);
        JSONObject state = card.encodeState();
        assertEquals("alice", state.getString("username"));
        assertEquals("Away", state.getString("status"));
        assertEquals("theme://away.png", state.getJSONObject("statusIcon").getString("uRL"));
        assertEquals("Away since 9:00", state.getString("statusIconToolTip"));
        assertEquals("2", state.getString("convCount"));
        assertEquals("Support", state.getString("convName"));
        assertTrue(state.getBoolean("convSwitcherVisible"));
        assertEquals("[\"busy\"]", state.getJSONArray("convStyles").toString());
        assertEquals("Unlicensed", state.getString("unlicensedText"));

        // Setting a start 90 s in the past queues setConvCurrentTime at once, and an
        // updateConvTime request queues it again. sent drains the queue in between.
        card.setConvStartTime(System.currentTimeMillis() - 90000);
        assertElapsed(90000, sent(card, "setConvCurrentTime"));
        call(card, UserComponentServerRpc.class, "updateConvTime");
        assertElapsed(90000, sent(card, "setConvCurrentTime"));
    }

    @Test
    public void licensedUserCardKeepsItsItemsAndFiresClicks() throws Exception {
        ui(card);
        card.setLicensed(true);
        // Adding an item both queues an addAccountPopupItem call with the item object and keeps
        // the item in the state.
        UserAccountPopupItem account = card.addUserAccountPopupItem("Work", "sip");
        assertSame(account, sent(card, "addAccountPopupItem")[0]);
        // Renaming the item afterwards queues an updateAccountPopupItem call carrying it.
        account.setName("Home");
        assertSame(account, sent(card, "updateAccountPopupItem")[0]);
        UserButtonItem first = card.addUserButtonItem(null);
        UserButtonItem last = card.addUserButtonItem(null);
        // Inserting at index 1 puts the item between the two items added before, so the state
        // order is first, middle, last.
        UserButtonItem middle = card.insertUserButtonItem(new ThemeResource("chat.png"), 1);
        JSONObject state = card.encodeState();
        assertEquals("Home", state.getJSONArray("userAccountPopupItems").getJSONObject(0).getString("name"));
        JSONArray buttons = state.getJSONArray("userButtonItems");
        for (int i = 0; i < 3; i++) {
            // Ids are compared as doubles with a delta of 0, so they must match exactly.
            assertEquals(Arrays.asList(first, middle, last).get(i).getId(), buttons.getJSONObject(i).getDouble("id"), 0);
        }

        listenToAll();
        clickAll(account.getId(), first.getId());
        // One entry per RPC in clickAll order; the switcher up and down clicks differ only in
        // their flag.
        assertEquals(Arrays.asList(
                Arrays.asList("UserAccountPopupItemClickEvent", account, null),
                Arrays.asList("UserButtonItemClickEvent", first, null),
                Arrays.asList("StatusIconClickEvent", null, null),
                Arrays.asList("ConvSwitcherClickEvent", null, true),
                Arrays.asList("ConvSwitcherClickEvent", null, false),
                Arrays.asList("UserComponentDoubleClickEvent", null, null)), events);

        // Removing the item queues its removal for the client and also drops it from the state.
        card.removeUserAccountPopupItem(account);
        assertSame(account, sent(card, "removeAccountPopupItem")[0]);
        card.removeUserButtonItem(first);
        state = card.encodeState();
        assertEquals(0, state.getJSONArray("userAccountPopupItems").length());
        assertEquals(2, state.getJSONArray("userButtonItems").length());
        events.clear();
        // removed ids are unknown now, so the clicks carry no item
        clickAll(account.getId(), first.getId());
        // Clicks on removed items still fire on the licensed card; only the item slot is null.
        assertNull(((List<?>) events.get(0)).get(1));
        assertNull(((List<?>) events.get(1)).get(1));
    }

    @Test
    public void eachButtonIconIsServedUnderTheKeyInItsUrl() throws Exception {
        ui(card);
        // The stream sources return null and are never read; only the URL each icon gets matters
        // here.
        UserButtonItem chat = card.addUserButtonItem(new StreamResource(() -> null, "chat.png"));
        UserButtonItem mail = card.addUserButtonItem(new StreamResource(() -> null, "mail.png"));
        JSONObject resources = card.encodeState().getJSONObject("resources");
        for (UserButtonItem item : Arrays.asList(chat, mail)) {
            String url = item.getIcon().getURL();
            // The test expects the seventh slash-separated part of each icon URL (index 6) to be
            // the key of its entry in resources, and that entry to hold the same URL.
            assertEquals(url, resources.getJSONObject(url.split("/")[6]).getString("uRL"));
        }
    }

    @Test
    public void unlicensedUserCardFiresNothing() throws Exception {
        UserComponent source = new UserComponent();
        source.setUserDragObject("bob");
        ui(card, source);
        // licensed has never been set on this card, so the state carries no licensed key.
        assertFalse(card.encodeState().has("licensed"));
        UserAccountPopupItem account = card.addUserAccountPopupItem("Work", "sip");
        UserButtonItem button = card.addUserButtonItem(null);
        card.setAcceptedDropClasses(new Class<?>[] { String.class });
        listenToAll();
        card.addObjectDropListener(event -> events.add(event));
        clickAll(account.getId(), button.getId());
        drop(card, source.getTransferable(vars("object-type", "user")), vars());
        // Without a licence, neither the six clicks nor the drop reach the listeners, even though
        // String objects are accepted for drops.
        assertTrue(events.isEmpty());
    }

    @Test
    public void userCardDragAndDropCarriesObjectsAndTheItemDroppedOn() throws Exception {
        UserComponent source = new UserComponent();
        // The source card offers the String "bob" as a user and the Integer 42 as a conversation;
        // the object-type in the transferable chooses which of the two is dragged.
        source.setUserDragObject("bob");
        source.setConvDragObject(42);
        ui(card, source);
        card.setLicensed(true);
        UserButtonItem button = card.addUserButtonItem(null);
        StringWriter painted = new StringWriter();
        // With no accepted drop classes, painting writes nothing.
        card.paintContent(new JsonPaintTarget(null, painted, false));
        assertEquals("", painted.toString());

        card.setAcceptedDropClasses(new Class<?>[] { String.class });
        // The same writer keeps collecting output, so after accepted classes are set it holds the
        // painted accept criterion, which contains -ac.
        card.paintContent(new JsonPaintTarget(null, painted, false));
        assertTrue(painted.toString().contains("-ac"));
        card.addObjectDropListener(event -> events.add(Arrays.asList(event.getDropObject(), event.getDropItem())));
        // A drop on a button item carries that item; the drop at 558 names no item and carries
        // null.
        assertTrue(drop(card, source.getTransferable(vars("object-type", "user")),
                vars("item-id-dropped-on", button.getId())));
        assertTrue(drop(card, source.getTransferable(vars("object-type", "user")), vars()));
        // The conversation object is an Integer, not a String, so this drop is refused.
        assertFalse(drop(card, source.getTransferable(vars("object-type", "conv")), vars()));
        card.setConvDragObject("own");
        // Even a String conversation object is refused when the card is dragged onto itself.
        assertFalse(drop(card, card.getTransferable(vars("object-type", "conv")), vars()));
        // Only the two accepted drops reached the listener.
        assertEquals(Arrays.asList(Arrays.asList("bob", button), Arrays.asList("bob", null)), events);
    }
}
