/*
 * Tests DragAndDropComponent through Box, a minimal subclass that accepts Number and records each
 * dropped object in order. One test shows a box unwrapping the drag object from another box, a
 * table row, a user drag and a call drag. Another shows its criterion refusing its own
 * transferable, non-Number objects, and transferables from components it does not know. The last
 * shows that clearing the drag object turns wrapper dragging off.
 */
package com.evleren.panel.vaadin.ui;

import static com.evleren.panel.vaadin.ui.UiTestSupport.*;
import static org.junit.Assert.*;

import com.vaadin.event.TransferableImpl;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.ui.DragAndDropWrapper.DragStartMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("serial")
public class DragAndDropComponentTest {

    private final List<Object> dropped = new ArrayList<Object>();

    /** The smallest subclass a caller writes */
    private class Box extends DragAndDropComponent {
        Box(Object dragObject) {
            // Number covers Integer, Long and Double, so 7, 8, 9L and 10.5 all pass.
            super(new Class<?>[] { Number.class }, dragObject);
        }

        @Override
        protected void handleDrop(DragAndDropEvent event, Object object) {
            dropped.add(object);
        }
    }

    @Test
    public void dropBoxReceivesAcceptedObjectsFromEveryDragSource() throws Exception {
        Box box = new Box(null);
        Box other = new Box(7);
        Table table = new Table();
        table.addContainerProperty("name", String.class, null);
        table.addItem(8);
        UserComponent user = new UserComponent();
        user.setUserDragObject(9L);
        CallComponent call = new CallComponent();
        call.setCallDragObject(10.5);
        ui(box, other, table, user, call);

        assertTrue(drop(box, other.getTransferable(vars()), vars()));
        // The dropped object is 8, the table's only item id, not the "1" passed in the variables
        // map.
        assertTrue(drop(box, table.getTransferable(vars("itemId", "1")), vars()));
        assertTrue(drop(box, user.getTransferable(vars("object-type", "user")), vars()));
        assertTrue(drop(box, call.getTransferable(vars("object-type", "call")), vars()));
        // The order follows the drops, and boxed types are kept: 9L stays a Long and 10.5 a
        // Double.
        assertEquals(Arrays.<Object> asList(7, 8, 9L, 10.5), dropped);
    }

    @Test
    public void dropBoxCriterionRefusesItselfOtherClassesAndUnknownTransferables() throws Exception {
        Box box = new Box(1);
        UserComponent user = new UserComponent();
        user.setConvDragObject("not a number");
        Label label = new Label();
        ui(box, user, label);
        // Dropping a box on itself is refused, even though its object 1 is a Number.
        assertFalse(drop(box, box.getTransferable(vars()), vars()));
        // A String drag object fails the Number criterion.
        assertFalse(drop(box, user.getTransferable(vars("object-type", "conv")), vars()));
        // A plain Label's transferable carries no drag object the box recognises.
        assertFalse(drop(box, new TransferableImpl(label, vars()), vars()));
        assertTrue(dropped.isEmpty());
    }

    @Test
    public void dragObjectTurnsWrapperDraggingOnAndOff() {
        Box box = new Box(1);
        // A non-null drag object makes the wrapper draggable; null switches it to NONE.
        assertEquals(DragStartMode.WRAPPER, box.getDragStartMode());
        box.setDragObject(null);
        assertEquals(DragStartMode.NONE, box.getDragStartMode());
    }
}
