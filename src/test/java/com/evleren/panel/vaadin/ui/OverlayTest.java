/*
 * Checks the overlay components by attaching them to a UI with UiTestSupport.ui, so that they get
 * connector ids, and then reading their encoded shared state as JSON. Client clicks and visibility
 * changes are sent through UiTestSupport.call, as the client would send them. Listener output goes
 * into the shared events list, so each test can assert both which events fired and in what order.
 */
package com.evleren.panel.vaadin.ui;

import static com.evleren.panel.vaadin.ui.UiTestSupport.*;
import static org.junit.Assert.*;

import com.evleren.panel.vaadin.shared.ui.CustomClickableOverlayServerRpc;
import com.evleren.panel.vaadin.shared.ui.OverlayWrapperServerRpc;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.Label;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class OverlayTest {

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<Object> events = new ArrayList<Object>();

    @Test
    public void customOverlayHoldsItsOverlayAsOnlyChildAndSendsItsPosition() throws Exception {
        Label reference = new Label("reference");
        Label first = new Label("first");
        CustomOverlay overlay = new CustomOverlay();
        // Attaches are recorded as the bare component and detaches as a "detached " string, so one
        // list shows the order of both kinds.
        overlay.addComponentAttachListener(event -> events.add(event.getAttachedComponent()));
        overlay.addComponentDetachListener(event -> events.add("detached " + event.getDetachedComponent()));
        // The reference set with setComponent is not a child, which is why the count goes from 0
        // only to 1 after both setters.
        assertEquals(0, overlay.getComponentCount());
        overlay.setComponent(reference);
        overlay.setOverlay(first);
        // The reference goes into the same UI as the overlay; without that it would have no
        // connector id to send as referenceComp.
        ui(reference, overlay);
        assertSame(overlay, first.getParent());
        assertEquals(1, overlay.getComponentCount());
        assertSame(first, overlay.iterator().next());

        // The test expects a null component anchor to be encoded as TOP_LEFT.
        overlay.setComponentAnchor(null);
        overlay.setOverlayAnchor(Alignment.BOTTOM_RIGHT);
        overlay.setXOffset(3);
        overlay.setYOffset(-4);
        // encodeState gives the state as the client would receive it, with connector references
        // sent as connector id strings and Alignment values as bit masks.
        JSONObject state = overlay.encodeState();
        assertEquals(first.getConnectorId(), state.getString("overlayComp"));
        assertEquals(reference.getConnectorId(), state.getString("referenceComp"));
        assertEquals(Alignment.TOP_LEFT.getBitMask(), state.getInt("align"));
        assertEquals(Alignment.BOTTOM_RIGHT.getBitMask(), state.getInt("overlayAlign"));
        assertEquals(3, state.getInt("x"));
        assertEquals(-4, state.getInt("y"));

        Label second = new Label("second");
        // setContent replaces the overlay child: the first label is detached before the second is
        // attached.
        overlay.setContent(second);
        assertNull(first.getParent());
        assertTrue(second.isAttached());
        // The three events are the attach from setOverlay, then the detach and attach caused by
        // setContent, in that order.
        assertEquals(3, events.size());
        assertSame(first, events.get(0));
        assertEquals("detached " + first, events.get(1));
        assertSame(second, events.get(2));
    }

    @Test
    public void clickableOverlaysShowTheirImageOrTextAndReportClicks() throws Exception {
        Label reference = new Label();
        ThemeResource image = new ThemeResource("busy.png");
        // The image overlay and the text overlay both point at the same reference label.
        ImageOverlay imageOverlay = new ImageOverlay(reference, image);
        TextOverlay textOverlay = new TextOverlay(reference);
        textOverlay.setContentMode(ContentMode.HTML);
        textOverlay.setText("<b>3</b>");
        ui(reference, imageOverlay, textOverlay);
        // The image overlay shows its resource through an Embedded child, and the text overlay
        // through a Label that takes both the text and its content mode.
        assertSame(image, ((Embedded) imageOverlay.getOverlay()).getSource());
        Label label = (Label) textOverlay.getOverlay();
        assertEquals("<b>3</b>", label.getValue());
        assertEquals(ContentMode.HTML, label.getContentMode());

        // The click listener is given the clicked overlay itself, so the list holds the overlay
        // components.
        OverlayClickListener listener = events::add;
        imageOverlay.addClickListener(listener);
        textOverlay.addClickListener(listener);
        call(imageOverlay, CustomClickableOverlayServerRpc.class, "clicked");
        call(textOverlay, CustomClickableOverlayServerRpc.class, "clicked");
        textOverlay.removeClickListener(listener);
        // This click comes after the listener was removed from the text overlay and must add
        // nothing, which leaves two events.
        call(textOverlay, CustomClickableOverlayServerRpc.class, "clicked");
        assertEquals(2, events.size());
        assertSame(imageOverlay, events.get(0));
        assertSame(textOverlay, events.get(1));
    }

    @Test
    public void overlayWrapperAdoptsItsChildrenAndSendsItsSettings() throws Exception {
        Label content = new Label("content");
        Label overlay = new Label("overlay");
        // The content starts inside another layout, so that the test can check that the wrapper
        // takes it away from its old parent.
        CssLayout formerParent = new CssLayout(content);
        OverlayWrapper wrapper = new OverlayWrapper();
        ui(formerParent, wrapper);
        wrapper.setContent(content);
        wrapper.setOverlay(overlay);
        assertEquals(0, formerParent.getComponentCount());
        assertSame(wrapper, content.getParent());
        assertSame(wrapper, overlay.getParent());

        // Each setter here maps to its own key in the encoded state; hideOnClick and
        // overlayVisible are booleans, and the alignments are bit masks.
        wrapper.setOverlayVisible(true);
        wrapper.setAlign(Alignment.BOTTOM_LEFT);
        wrapper.setOverlayAlign(Alignment.MIDDLE_CENTER);
        wrapper.setX(5);
        wrapper.setY(6);
        wrapper.setHideOnClick(true);
        JSONObject state = wrapper.encodeState();
        assertEquals(content.getConnectorId(), state.getString("content"));
        assertEquals(overlay.getConnectorId(), state.getString("overlay"));
        assertTrue(state.getBoolean("overlayVisible"));
        assertEquals(Alignment.BOTTOM_LEFT.getBitMask(), state.getInt("align"));
        assertEquals(Alignment.MIDDLE_CENTER.getBitMask(), state.getInt("overlayAlign"));
        assertEquals(5, state.getInt("x"));
        assertEquals(6, state.getInt("y"));
        assertTrue(state.getBoolean("hideOnClick"));

        // A client call to setOverlayVisible changes the server-side flag, which lets the client
        // hide the overlay itself.
        call(wrapper, OverlayWrapperServerRpc.class, "setOverlayVisible", false);
        assertFalse(wrapper.isOverlayVisible());

        Label newContent = new Label("new");
        // Replacing the content detaches the old label and attaches the new one.
        wrapper.setContent(newContent);
        assertNull(content.getParent());
        assertTrue(newContent.isAttached());
    }
}
