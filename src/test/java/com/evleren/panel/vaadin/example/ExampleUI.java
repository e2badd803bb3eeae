/*
 * Demo UI that builds one of each library component with sample values and stacks them in a
 * vertical layout. What each listener receives goes through show, which appends a line to a
 * preformatted log label at the bottom. The nested servlet serves this UI for every path with
 * production mode off. The log only grows, one line per reported event, for the life of the UI.
 */
package com.evleren.panel.vaadin.example;

import com.evleren.panel.vaadin.shared.permissions.PermissionsEditorState.ClientPermissionType;
import com.evleren.panel.vaadin.ui.*;
import com.evleren.panel.vaadin.ui.permissions.PermissionsEditor;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.server.ThemeResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServlet;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.Set;

import javax.servlet.annotation.WebServlet;

import org.vaadin.popupbutton.NotificationPopupButton;

/**
 * Shows each component of the library once; what the client reports is appended to the log.
 */
@SuppressWarnings("serial")
public class ExampleUI extends UI {

    /**
     * Maps ExampleUI to every request path; productionMode false leaves Vaadin's debug mode on.
     */
    @WebServlet("/*")
    @VaadinServletConfiguration(ui = ExampleUI.class, productionMode = false)
    public static class Servlet extends VaadinServlet {
    }

    /**
     * PREFORMATTED keeps each newline-separated entry on its own line.
     */
    private final Label log = new Label("", ContentMode.PREFORMATTED);

    private void show(Object line) {
        // Rebuilds the whole text on each call. String concatenation prints a null argument as
        // "null".
        log.setValue(log.getValue() + line + "\n");
    }

    @Override
    protected void init(VaadinRequest request) {
        // One theme resource, reused as the call button icon and as the image overlay.
        ThemeResource icon = new ThemeResource("../runo/icons/16/ok.png");
        CallComponent call = new CallComponent();
        call.setCallerId("Alice");
        call.setExtension("204");
        // The start time is now, so the elapsed time shown begins near zero.
        call.setStartTime(System.currentTimeMillis());
        call.addCallButtonItem(icon);
        // DRAG together with a drag object lets the card be dropped on the drop box below, which
        // accepts String.
        call.setDragMode(CallComponent.DragMode.DRAG);
        call.setCallDragObject("call from Alice");
        call.addCallButtonItemClickListener(e -> {
            // The listener receives a general event, so a cast is needed to read the item. The
            // item is null when the clicked id is not known, hence the null check.
            CallComponent.CallButtonItemClickEvent click = (CallComponent.CallButtonItemClickEvent) e;
            show("call button " + (click.getItem() == null ? null : click.getItem().getId()));
        });

        CallHistoryComponent history = new CallHistoryComponent();
        history.setCallerId("Bob");
        history.setCallLength("01:30");
        history.addDoubleClickListener(() -> show("history entry double clicked"));

        CustomCheckBox checkBox = new CustomCheckBox();
        // Fires for server and client value changes; a change to only the indeterminate flag does
        // not fire, as FieldsTest shows.
        checkBox.addValueChangeListener(e -> show("check box " + checkBox.getValue()));

        Label reference = new Label("Overlay reference");
        // One listener shared by both overlays; the simple class name tells which overlay was
        // clicked.
        OverlayClickListener overlayClick = o -> show("overlay clicked: " + o.getClass().getSimpleName());
        ImageOverlay image = new ImageOverlay(reference, icon);
        image.addClickListener(overlayClick);
        TextOverlay text = new TextOverlay(reference, "3");
        text.addClickListener(overlayClick);

        // Accepts only String drops, such as the call card's drag object, and passes null as its
        // own drag object.
        DragAndDropComponent dropBox = new DragAndDropComponent(new Class<?>[] { String.class }, null) {
            {
                // An anonymous class has no named constructor, so an instance initializer sets the
                // visible content.
                setCompositionRoot(new Label("Drop a call here"));
            }

            @Override
            protected void handleDrop(DragAndDropEvent event, Object object) {
                // Receives the unwrapped drag object, for example "call from Alice" when the call
                // card is dropped.
                show("dropped " + object);
            }
        };

        HorizontalMarquee marquee = new HorizontalMarquee();
        marquee.setText("3 calls waiting");
        marquee.setScroll(true);

        // Created only for its effect on this UI. It is not placed in the layout and no reference
        // is kept.
        new LoginHeartbeat(this);

        MouseWrapper mouse = new MouseWrapper(new Label("Hover here"));
        // The cast selects the MouseOverListener overload of addListener for the lambda.
        mouse.addListener((MouseWrapper.MouseOverListener) e -> show("mouse " + e.getType()));

        OverlayWrapper overlayWrapper = new OverlayWrapper();
        overlayWrapper.setContent(new Label("Content"));
        overlayWrapper.setOverlay(new Label("Overlay"));
        overlayWrapper.setAlign(Alignment.TOP_RIGHT);
        overlayWrapper.setOverlayVisible(true);

        ShortcutBlockingTextField textField = new ShortcutBlockingTextField();
        // Each field adds one key code to the allowedKeyCodes set in its state.
        textField.addPropagationKey(KeyCode.ENTER);
        ShortcutBlockingTextArea textArea = new ShortcutBlockingTextArea();
        textArea.addPropagationKey(KeyCode.ESCAPE);
        ShortcutBlockingComboBox comboBox = new ShortcutBlockingComboBox();
        comboBox.addPropagationKey(KeyCode.ENTER);

        UserComponent user = new UserComponent();
        user.setUsername("carol");
        user.setStatus("Available");
        user.setUnlicensedText("Unlicensed");
        user.addUserAccountPopupItem("Work", "sip");
        user.addStatusIconClickListener(e -> show("status icon clicked"));

        // Overrides the two protected hooks named like the editor's server RPC methods; here they
        // only log.
        PermissionsEditor permissions = new PermissionsEditor() {
            @Override
            protected void policyUpdated(ClientPermissionType permission) {
                show("policy of " + permission.name + ": " + permission.policy);
            }

            @Override
            protected void setAllTo(Set<ClientPermissionType> types, String policy) {
                // Logs only how many types were set, not their names.
                show(types.size() + " permissions set to " + policy);
            }
        };
        permissions.setTitleHeaderText("Permissions");

        NotificationPopupButton notifications = new NotificationPopupButton();
        notifications.setCaption("Notifications");
        // The count is passed as a string, like the state's count field.
        notifications.setNotificationCount("2");
        notifications.setNotificationCountVisible(true);

        // The order here is the on-screen order, top to bottom, with the log last. The TimerLabel
        // is created inline because nothing else refers to it.
        setContent(new VerticalLayout(call, history, checkBox, reference, image, text, dropBox, marquee, mouse,
                overlayWrapper, textField, textArea, comboBox, new TimerLabel(), user, permissions, notifications,
                log));
    }
}
