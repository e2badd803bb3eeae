/*
 * Server-side Vaadin component that holds a user's name, status, status icon, conversation fields,
 * account popup items and icon buttons in shared state, and turns client RPC clicks and
 * drag-and-drop into server events. Items are kept both in state lists and in maps keyed by their
 * Double id, so that ids sent back from the client resolve to the item objects carried in click
 * and drop events. Each click handler and the drop handler return early while the state's licensed
 * flag is false. A drop must first pass a server-side criterion that checks the dragged object
 * against the accepted classes. The drop handler then fires an ObjectDropEvent naming the item
 * under the pointer, if any. The conversation timer is pushed as elapsed milliseconds over client
 * RPC, not through state.
 */
package com.evleren.panel.vaadin.ui;

import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.MouseEvents;
import com.vaadin.event.Transferable;
import com.vaadin.event.TransferableImpl;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.DragSource;
import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.DropTarget;
import com.vaadin.event.dd.TargetDetails;
import com.vaadin.event.dd.TargetDetailsImpl;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.event.dd.acceptcriteria.ServerSideCriterion;
import com.vaadin.server.PaintException;
import com.vaadin.server.PaintTarget;
import com.vaadin.server.Resource;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.shared.communication.URLReference;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Component;
import com.vaadin.ui.LegacyComponent;
import com.vaadin.util.ReflectTools;
import com.evleren.panel.vaadin.shared.ui.UserAccountPopupItem;
import com.evleren.panel.vaadin.shared.ui.UserButtonItem;
import com.evleren.panel.vaadin.shared.ui.UserComponentClientRpc;
import com.evleren.panel.vaadin.shared.ui.UserComponentItem;
import com.evleren.panel.vaadin.shared.ui.UserComponentServerRpc;
import com.evleren.panel.vaadin.shared.ui.UserComponentState;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("serial")
public class UserComponent extends AbstractComponent implements UserComponentItem.UserComponentItemChangeListener, DragSource, DropTarget, LegacyComponent {

	/**
	 * Maps item id to item, mirroring the state's popup item list, so that ids in client clicks
	 * and drop details resolve to the same objects; add and remove keep both in step.
	 */
	private Map<Double, UserAccountPopupItem> userAccountPopupItemMap = new HashMap<Double, UserAccountPopupItem>();
	/**
	 * Button items by id, mirroring the state's button list; the drop handler looks here before
	 * the popup map, so an id present in both resolves to the button.
	 */
	private Map<Double, UserButtonItem> userButtonItemMap = new HashMap<Double, UserButtonItem>();
	/**
	 * Null or empty means no drop is accepted; the criterion then always rejects and nothing is
	 * painted in paintContent.
	 */
	private Class<?>[] acceptedDropClasses;
	/**
	 * One handler for the component's lifetime; paintContent and drop-target queries both reach it
	 * through this field.
	 */
	private UserComponentDropHandler dropHandler = new UserComponentDropHandler();
	/**
	 * Kept on the server only; the state just gets a boolean, and the object is handed to drop
	 * targets through UserComponentTransferable when the client sends type "user".
	 */
	private Object userDragObject;
	private Object convDragObject;
	/**
	 * Epoch milliseconds of the conversation start; -1 is the unset default that attach checks
	 * for.
	 */
	private long convStartTime = -1;

	private UserComponentServerRpc rpc = new UserComponentServerRpc() {
		@Override
		public void userAccountItemClicked(double id, MouseEventDetails details) {
			// Every client-triggered handler begins with this guard, so while unlicensed, clicks
			// fire no events at all.
			if (!getState().licensed) {
				return;
			}
			// An id not in the map leaves item null, and the event is still fired with a null
			// item.
			UserAccountPopupItem item = userAccountPopupItemMap.get(id);
			fireEvent(new UserAccountPopupItemClickEvent(UserComponent.this, item, details));
		}

		@Override
		public void userButtonItemClicked(double id, MouseEventDetails details) {
			if (!getState().licensed) {
				return;
			}
			UserButtonItem item = userButtonItemMap.get(id);
			fireEvent(new UserButtonItemClickEvent(UserComponent.this, item, details));
		}

		@Override
		public void statusIconClicked(MouseEventDetails details) {
			if (!getState().licensed) {
				return;
			}
			fireEvent(new StatusIconClickEvent(UserComponent.this, details));
		}

		@Override
		public void convSwitcherUpClicked(MouseEventDetails details) {
			if (!getState().licensed) {
				return;
			}
			fireEvent(new ConvSwitcherClickEvent(UserComponent.this, details, true));
		}

		@Override
		public void convSwitcherDownClicked(MouseEventDetails details) {
			if (!getState().licensed) {
				return;
			}
			fireEvent(new ConvSwitcherClickEvent(UserComponent.this, details, false));
		}

		@Override
		public void componentDoubleClicked(MouseEventDetails details) {
			if (!getState().licensed) {
				return;
			}
			fireEvent(new UserComponentDoubleClickEvent(UserComponent.this, details));
		}

		// Re-sends the elapsed time from the stored start, so the client can ask for a fresh value
		// at any time.
		@Override
		public void updateConvTime() {
			setConvStartTime(convStartTime);
		}
	};

	public UserComponent() {
		// Without this registration, client calls to the server RPC interface would not reach the
		// anonymous handler above.
		registerRpc(rpc);
	}

	@Override
	public void attach() {
		super.attach();
		// Each attach re-sends the elapsed time for a start that has been set; the -1 default
		// sends nothing.
		if (convStartTime != -1) {
			setConvStartTime(convStartTime);
		}
	}

	public void setLicensed(boolean licensed) {
		getState().licensed = licensed;
		markAsDirty();
	}

	public boolean isLicensed() {
		return getState().licensed;
	}

	public void setUnlicensedText(String unlicensedText) {
		getState().unlicensedText = unlicensedText;
		markAsDirty();
	}

	public String getUnlicensedText() {
		return getState().unlicensedText;
	}

	public void setStatusIcon(Resource icon) {
		if (icon == null) {
			getState().statusIcon = null;
		} else {
			// The key must match the one given to setResource below; getStatusIcon relies on this
			// being a ResourceReference when it unwraps it.
			getState().statusIcon = new ResourceReference(icon, this, "status-icon");
		}
		// Registered so that the connector serves a file or stream icon under its key.
		setResource("status-icon", icon);
		markAsDirty();
	}

	public Resource getStatusIcon() {
		URLReference ref = getState().statusIcon;
		if (ref == null) {
			return null;
		}
		// The cast holds because setStatusIcon only ever stores a ResourceReference or null here.
		return ((ResourceReference) ref).getResource();
	}

	public void setUserStatusIconToolTip(String toolTip) {
		getState().statusIconToolTip = toolTip;
		markAsDirty();
	}

	public String getUserStatusIconToolTip() {
		return getState().statusIconToolTip;
	}

	public void setUsername(String username) {
		getState().username = username;
		markAsDirty();
	}

	public String getUsername() {
		return getState().username;
	}

	public void setStatus(String status) {
		getState().status = status;
		markAsDirty();
	}

	public String getStatus() {
		return getState().status;
	}

	public void setConvCount(String convCount) {
		getState().convCount = convCount;
		markAsDirty();
	}

	public String getConvCount() {
		return getState().convCount;
	}

	public void setConvName(String convName) {
		getState().convName = convName;
		markAsDirty();
	}

	public String getConvName() {
		return getState().convName;
	}

	public void setConvSwitcherVisible(boolean convSwitcherVisible) {
		getState().convSwitcherVisible = convSwitcherVisible;
		markAsDirty();
	}

	public boolean isConvSwitcherVisible() {
		return getState().convSwitcherVisible;
	}

	/**
	 * The start is stored before sending so that attach and updateConvTime can recompute later.
	 */
	public void setConvStartTime(long startTime) {
		this.convStartTime = startTime;
		// A negative start is passed through unchanged instead of being turned into an elapsed
		// time.
		if (startTime < 0) {
			getRpcProxy(UserComponentClientRpc.class).setConvCurrentTime(startTime);
		} else {
			// Sends milliseconds elapsed, not the start: a start 90000 ms before now sends 90000,
			// so the client gets a duration regardless of its own clock.
			getRpcProxy(UserComponentClientRpc.class).setConvCurrentTime(new Date().getTime() - startTime);
		}
	}

	public Set<String> getConvStyles() {
		return getState().convStyles;
	}

	public void addConvStyle(String style) {
		// The set is modified in place, so markAsDirty is what gets the change sent.
		getState().convStyles.add(style);
		markAsDirty();
	}

	public void removeConvStyle(String style) {
		getState().convStyles.remove(style);
		markAsDirty();
	}

	public Object getUserDragObject() {
		return userDragObject;
	}

	public void setUserDragObject(Object userDragObject) {
		this.userDragObject = userDragObject;
		// Only a presence flag goes to the client; the object itself stays on the server.
		getState().hasUserDragObject = userDragObject != null;
		markAsDirty();
	}

	public Object getConvDragObject() {
		return convDragObject;
	}

	public void setConvDragObject(Object convDragObject) {
		this.convDragObject = convDragObject;
		getState().hasConvDragObject = convDragObject != null;
		markAsDirty();
	}

	/**
	 * The item is added to the state list and the id map and also pushed over client RPC; the
	 * change listener is registered last so that later edits are forwarded by
	 * userComponentItemChanged.
	 */
	public UserAccountPopupItem addUserAccountPopupItem(String name, String type) {
		UserAccountPopupItem item = new UserAccountPopupItem(name, type);
		getState().userAccountPopupItems.add(item);
		userAccountPopupItemMap.put(item.getId(), item);
		getRpcProxy(UserComponentClientRpc.class).addAccountPopupItem(item);
		item.addChangeListener(this);
		return item;
	}

	/**
	 * Undoes addUserAccountPopupItem in reverse order, detaching the listener first so that no
	 * update is forwarded for an item being removed.
	 */
	public void removeUserAccountPopupItem(UserAccountPopupItem item) {
		item.removeChangeListener(this);
		getRpcProxy(UserComponentClientRpc.class).removeAccountPopupItem(item);
		getState().userAccountPopupItems.remove(item);
		userAccountPopupItemMap.remove(item.getId());
	}

	public UserButtonItem addUserButtonItem(Resource icon) {
		// Appends by inserting at the current size: with three buttons the new one goes in at
		// index 3.
		return insertUserButtonItem(icon, getState().userButtonItems.size());
	}

	public UserButtonItem insertUserButtonItem(Resource icon, int index) {
		UserButtonItem item = new UserButtonItem();
		// The index must be between 0 and the list size. Otherwise List.add throws before the item
		// gets its icon, is put in the id map or gets a listener.
		getState().userButtonItems.add(index, item);
		setButtonItemIcon(item, icon);
		userButtonItemMap.put(item.getId(), item);
		item.addChangeListener(this);
		markAsDirty();
		return item;
	}

	/**
	 * Passing null to setResource drops the icon registered under this button's key before the
	 * item leaves the list and the map.
	 */
	public void removeUserButtonItem(UserButtonItem item) {
		item.removeChangeListener(this);
		setResource("button-icon-" + item.getId(), null);
		getState().userButtonItems.remove(item);
		userButtonItemMap.remove(item.getId());
		markAsDirty();
	}

	public void setButtonItemIcon(UserButtonItem item, Resource icon) {
		// Each button has its own key, under which the connector serves a file or stream icon. A
		// null icon clears the icon.
		String key = "button-icon-" + item.getId();
		setResource(key, icon);
		item.setIcon(ResourceReference.create(icon, this, key));
		markAsDirty();
	}

	public Class<?>[] getAcceptedDropClasses() {
		return acceptedDropClasses;
	}

	/**
	 * Marked dirty because paintContent reads this array to decide whether to paint the accept
	 * criterion.
	 */
	public void setAcceptedDropClasses(Class<?>[] acceptedDropClasses) {
		this.acceptedDropClasses = acceptedDropClasses;
		markAsDirty();
	}

	public void setDragMode(DragMode dragMode) {
		// Stored as the ordinal, so NONE is 0 and DRAG is 1; reordering the enum changes what
		// existing state values mean.
		getState().dragMode = dragMode.ordinal();
		markAsDirty();
	}

	public DragMode getDragMode() {
		// Indexes values() with the stored ordinal; a value outside 0 to 1 throws
		// ArrayIndexOutOfBoundsException.
		return DragMode.values()[getState().dragMode];
	}

	/**
	 * Base for click events that carry an item; the subclasses below narrow getItem with a cast,
	 * which holds because their constructors only accept the narrower type.
	 */
	public static class UserComponentItemClickEvent extends MouseEvents.ClickEvent {
		private UserComponentItem item;

		public UserComponentItemClickEvent(Component source, UserComponentItem item, MouseEventDetails details) {
			super(source, details);
			this.item = item;
		}

		public UserComponentItem getItem() {
			return item;
		}
	}

	public static class UserAccountPopupItemClickEvent extends UserComponentItemClickEvent {
		public UserAccountPopupItemClickEvent(Component source, UserAccountPopupItem item, MouseEventDetails details) {
			super(source, item, details);
		}

		public UserAccountPopupItem getItem() {
			return (UserAccountPopupItem) super.getItem();
		}
	}

	public static class UserButtonItemClickEvent extends UserComponentItemClickEvent {
		public UserButtonItemClickEvent(Component source, UserButtonItem item, MouseEventDetails details) {
			super(source, item, details);
		}

		public UserButtonItem getItem() {
			return (UserButtonItem) super.getItem();
		}
	}

	public static class StatusIconClickEvent extends MouseEvents.ClickEvent {
		public StatusIconClickEvent(Component source, MouseEventDetails details) {
			super(source, details);
		}
	}

	/**
	 * One event class serves both switcher buttons; the flag set by the RPC handler tells them
	 * apart.
	 */
	public static class ConvSwitcherClickEvent extends MouseEvents.ClickEvent {
		private boolean upButton;

		public ConvSwitcherClickEvent(Component source, MouseEventDetails details, boolean upButton) {
			super(source, details);
			this.upButton = upButton;
		}

		/**
		 * @return true if the up button was pressed or false otherwise (so the
		 *         down button was pressed)
		 */
		public boolean isUpButton() {
			return upButton;
		}
	}

	public static class UserComponentDoubleClickEvent extends MouseEvents.ClickEvent {
		public UserComponentDoubleClickEvent(Component source, MouseEventDetails details) {
			super(source, details);
		}
	}

	/**
	 * These empty subinterfaces inherit clickMethod, and each is registered against its own event
	 * class, so a listener only hears the clicks of that kind.
	 */
	public interface UserAccountPopupItemClickListener extends MouseEvents.ClickListener {
	}

	public interface UserButtonItemClickListener extends MouseEvents.ClickListener {
	}

	public interface StatusIconClickListener extends MouseEvents.ClickListener {
	}

	public interface ConvSwitcherClickListener extends MouseEvents.ClickListener {
	}

	public interface UserComponentDoubleClickListener extends MouseEvents.ClickListener {
	}

	public void addUserComponentDoubleClickListener(UserComponentDoubleClickListener listener) {
		// Registration is by event class and method; removal must pass the same listener, class
		// and method to match.
		addListener(UserComponentDoubleClickEvent.class, listener, UserComponentDoubleClickListener.clickMethod);
	}

	public void removeUserComponentDoubleClickListener(UserComponentDoubleClickListener listener) {
		removeListener(UserComponentDoubleClickEvent.class, listener, UserComponentDoubleClickListener.clickMethod);
	}

	public void addUserAccountPopupItemClickListener(UserAccountPopupItemClickListener listener) {
		addListener(UserAccountPopupItemClickEvent.class, listener, UserAccountPopupItemClickListener.clickMethod);
	}

	public void removeUserAccountPopupItemClickListener(UserAccountPopupItemClickListener listener) {
		removeListener(UserAccountPopupItemClickEvent.class, listener, UserAccountPopupItemClickListener.clickMethod);
	}

	public void addUserButtonItemClickListener(UserButtonItemClickListener listener) {
		addListener(UserButtonItemClickEvent.class, listener, UserButtonItemClickListener.clickMethod);
	}

	public void removeUserButtonItemClickListener(UserButtonItemClickListener listener) {
		removeListener(UserButtonItemClickEvent.class, listener, UserButtonItemClickListener.clickMethod);
	}

	public void addStatusIconClickListener(StatusIconClickListener listener) {
		addListener(StatusIconClickEvent.class, listener, StatusIconClickListener.clickMethod);
	}

	public void removeStatusIconClickListener(StatusIconClickListener listener) {
		removeListener(StatusIconClickEvent.class, listener, StatusIconClickListener.clickMethod);
	}

	public void addConvSwitcherClickListener(ConvSwitcherClickListener listener) {
		addListener(ConvSwitcherClickEvent.class, listener, ConvSwitcherClickListener.clickMethod);
	}

	public void removeConvSwitcherClickListener(ConvSwitcherClickListener listener) {
		removeListener(ConvSwitcherClickEvent.class, listener, ConvSwitcherClickListener.clickMethod);
	}

	/**
	 * Carries the raw drag event, the object resolved from the transferable, and the item dropped
	 * on, which is null when no known item id came with the target details.
	 */
	public static class ObjectDropEvent extends Event {
		private DragAndDropEvent event;
		private Object dropObject;
		private UserComponentItem dropItem;

		public ObjectDropEvent(DragAndDropEvent event, Component source, Object dropObject, UserComponentItem dropItem) {
			super(source);
			this.event = event;
			this.dropObject = dropObject;
			this.dropItem = dropItem;
		}

		public Object getDropObject() {
			return dropObject;
		}

		public UserComponentItem getDropItem() {
			return dropItem;
		}

		public DragAndDropEvent getEvent() {
			return event;
		}
	}

	public interface ObjectDropListener extends Serializable {

		/**
		 * Looked up once by reflection; add and remove use this same Method so their registrations
		 * match.
		 */
		public static final Method DROP_METHOD = ReflectTools.findMethod(ObjectDropListener.class, "onDrop", ObjectDropEvent.class);

		public void onDrop(ObjectDropEvent event);
	}

	public enum DragMode {
		NONE,
		DRAG
	}

	public void addObjectDropListener(ObjectDropListener listener) {
		addListener(ObjectDropEvent.class, listener, ObjectDropListener.DROP_METHOD);
	}

	public void removeObjectDropListener(ObjectDropListener listener) {
		removeListener(ObjectDropEvent.class, listener, ObjectDropListener.DROP_METHOD);
	}

	/**
	 * Checks run in order and the first match wins: the source component's type is tested before
	 * any transferable type. Anything unmatched throws, which the accept criterion catches to
	 * reject the drop.
	 */
	private static Object getDataFromDragAndDropEvent(DragAndDropEvent event) {
		if (event.getTransferable().getSourceComponent() instanceof DragAndDropComponent) {
			return ((DragAndDropComponent) event.getTransferable().getSourceComponent()).getDragObject();
		} else if (event.getTransferable() instanceof DataBoundTransferable) {
			// used for table item drags
			return ((DataBoundTransferable) event.getTransferable()).getItemId();
		} else if (event.getTransferable() instanceof UserComponentTransferable) {
			// used for user drags
			return ((UserComponentTransferable) event.getTransferable()).getObject();
		} else if (event.getTransferable() instanceof CallComponent.CallComponentTransferable) {
			// used for call component drags
			return ((CallComponent.CallComponentTransferable) event.getTransferable()).getObject();
		}
		throw new IllegalArgumentException("Drop type not known");
	}

	@Override
	protected UserComponentState getState() {
		// Narrows the shared state type so that the setters above can reach the component's own
		// fields.
		return (UserComponentState) super.getState();
	}

	@Override
	public DropHandler getDropHandler() {
		return dropHandler;
	}

	@Override
	public TargetDetails translateDropTargetDetails(Map<String, Object> clientVariables) {
		// Wraps the client variables so that the drop handler can read the item id it was dropped
		// on.
		return new TargetDetailsImpl(clientVariables, this);
	}

	@Override
	public Transferable getTransferable(Map<String, Object> rawVariables) {
		// Built for drags that start here; the client's "object-type" variable picks which drag
		// object it carries.
		return new UserComponentTransferable(this, rawVariables);
	}

	@Override
	public void userComponentItemChanged(UserComponentItem.UserComponentItemChangedEvent event) {
		UserComponentItem item = event.getItem();
		// Only account popup items are forwarded over client RPC; changes to other item types are
		// not sent from here.
		if (item instanceof UserAccountPopupItem) {
			getRpcProxy(UserComponentClientRpc.class).updateAccountPopupItem((UserAccountPopupItem) item);
		}
	}

	private class UserComponentDropHandler implements DropHandler {

		/**
		 * Key in the target details under which the client sends the id of the item the drop
		 * landed on.
		 */
		private final static String DROP_ITEM_DETAIL_ID = "item-id-dropped-on";

		@Override
		public void drop(DragAndDropEvent event) {
			if (!getState().licensed) {
				return;
			}

			Object dropObject = getDataFromDragAndDropEvent(event);
			UserComponentItem item = null;
			// The id arrives as a Double, matching the map key type; a missing detail leaves item
			// null.
			Double itemId = (Double) event.getTargetDetails().getData(DROP_ITEM_DETAIL_ID);
			if (itemId != null) {
				// Buttons are looked up first; the popup map is tried only when no button has this
				// id.
				item = userButtonItemMap.get(itemId);
				if (item == null) {
					item = userAccountPopupItemMap.get(itemId);
				}
			}
			fireEvent(new ObjectDropEvent(event, UserComponent.this, dropObject, item));
		}

		@Override
		public AcceptCriterion getAcceptCriterion() {
			// accept only drops of the configured classes
			return new ClassTypeCriterion();
		}

	}

	public class ClassTypeCriterion extends ServerSideCriterion {
		@Override
		public boolean accept(DragAndDropEvent dragEvent) {
			// Drags that start in this same component are always rejected, before any class check.
			if (dragEvent.getTransferable().getSourceComponent().equals(UserComponent.this)) {
				// do not accept from ourselves
				return false;
			}
			// With no accepted classes set, every drop falls through to false.
			if (acceptedDropClasses != null) {
				Object data = null;
				try {
					// An unknown transferable makes the lookup throw; catching it here turns that
					// into a rejection.
					data = getDataFromDragAndDropEvent(dragEvent);
				} catch (Exception e) {
					return false;
				}
				for (Class<?> classType : acceptedDropClasses) {
					// Matches subclasses too: with accepted classes {Number.class}, a dragged
					// Integer is accepted, while a null object never matches.
					if (data != null && classType.isAssignableFrom(data.getClass())) {
						return true;
					}
				}
			}
			return false;
		}
	}

	public class UserComponentTransferable extends TransferableImpl {
		private Object object;

		private static final String TYPE_ID = "object-type";
		private static final String USER_TYPE = "user";
		private static final String CONV_TYPE = "conv";

		public UserComponentTransferable(Component sourceComponent, Map<String, Object> rawVariables) {
			super(sourceComponent, rawVariables);
			// An absent type, or one other than "user" or "conv", leaves object null, which the
			// criterion then rejects.
			String type = (String) getData(TYPE_ID);
			if (type != null) {
				if (type.equals(USER_TYPE)) {
					object = userDragObject;
				} else if (type.equals(CONV_TYPE)) {
					object = convDragObject;
				}
			}
		}

		public Object getObject() {
			return object;
		}
	}

	@Override
	public void changeVariables(Object source, Map<String, Object> variables) {
	}

	@Override
	public void paintContent(PaintTarget target) throws PaintException {
		// support for drop types
		if (acceptedDropClasses != null && acceptedDropClasses.length != 0) {
			// A fresh criterion is painted each time, and only when there is at least one accepted
			// class; otherwise the client gets no criterion to check against.
			dropHandler.getAcceptCriterion().paint(target);
		}
	}
}
