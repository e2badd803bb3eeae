package com.evleren.panel.vaadin.ui;

import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractSingleComponentContainer;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.SingleComponentContainer;
import com.evleren.panel.vaadin.shared.ui.OverlayWrapperServerRpc;
import com.evleren.panel.vaadin.shared.ui.OverlayWrapperState;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A wrapper component with a component as the content, displaying an overlay
 * component when activated.
 * 
 * <p>
 * The overlay is shown when {@link OverlayWrapper#setOverlayVisible(boolean)}
 * is activated and can have any alignment in relation to the content component
 * by using {@link OverlayWrapper#setAlign(Alignment)}.
 * </p>
 * 
 */

@SuppressWarnings("serial")
public class OverlayWrapper extends AbstractComponent implements HasComponents {

	/**
	 * Client-side requests to change overlay visibility arrive through this handler.
	 */
	private OverlayWrapperServerRpc rpc = new OverlayWrapperServerRpc() {

		public void setOverlayVisible(boolean overlayVisible) {

			// No markAsDirty here, so a value the client just reported is not sent back to it.
			getState().overlayVisible = overlayVisible;

		}

	};

	/**
	 * Creates a new OverlayWrapper;
	 * 
	 */
	public OverlayWrapper() {

		// Without this registration, client calls to setOverlayVisible are not handled.
		registerRpc(rpc);

	}

	/**
	 * The previous content is detached before the new one is adopted. Passing null clears the
	 * content.
	 */
	public void setContent(Component content) {

		Component oldContent = getContent();

		// Setting the same instance again is a no-op, so it is not detached and then reattached.
		if (oldContent == content)
			return;

		// Only detach the old content if this wrapper still owns it. Another parent may have taken
		// it already.
		if (null != oldContent && oldContent.getParent() == this)
			oldContent.setParent(null);

		if (content != null) {

			if (content.getParent() != null) {

				// Containers keep their own child lists, so they must release the component
				// themselves. Other parents only need the parent link cleared.
				if ((content.getParent() instanceof ComponentContainer)
						|| (content.getParent() instanceof SingleComponentContainer))

					AbstractSingleComponentContainer.removeFromParent(content);

				else

					content.setParent(null);

			}

			// Vaadin refuses to set a new parent while another one is set, which is why the
			// component is detached first.
			content.setParent(this);

		}

		// The state holds the connector the client renders. getContent casts it back.
		getState().content = content;

		markAsDirty();

	}

	public Component getContent() {

		return (Component) getState().content;

	}

	/**
	 * Set the overlay to show this component while the overlay is active. If
	 * the component already has a parent, setOverlay() removes it from the old
	 * parent before adding it.
	 * 
	 */
	public void setOverlay(Component overlay) {

		// Same ownership rules as setContent: same instance is a no-op, null clears, and a foreign
		// parent is released first.
		Component oldOverlay = getOverlay();

		if (oldOverlay == overlay)
			return;

		if (null != oldOverlay && oldOverlay.getParent() == this)
			oldOverlay.setParent(null);

		if (null != overlay) {

			if ((overlay.getParent() instanceof ComponentContainer)
					|| (overlay.getParent() instanceof SingleComponentContainer))

				AbstractSingleComponentContainer.removeFromParent(overlay);

			else

				overlay.setParent(null);

			overlay.setParent(this);

		}

		getState().overlay = overlay;

		markAsDirty();

	}

	public Component getOverlay() {

		return (Component) getState().overlay;

	}

	/**
	 * Set the visibility of the overlay.
	 * 
	 */
	public void setOverlayVisible(boolean overlayVisible) {

		getState().overlayVisible = overlayVisible;

		markAsDirty();

	}

	public boolean isOverlayVisible() {

		return getState().overlayVisible;

	}

	/**
	 * Set the alignment of the overlay. This defines where the top left corner
	 * of the overlay will be displayed in respect to the top left corner of the
	 * content component.
	 * 
	 */
	public void setAlign(Alignment align) {

		// Stored as a bit mask for the shared state. getAlign rebuilds a new Alignment on every
		// call, so compare results with equals, not ==.
		getState().align = align.getBitMask();

		markAsDirty();

	}

	public Alignment getAlign() {

		return new Alignment(getState().align);

	}

	public void setOverlayAlign(Alignment overlayAlign) {

		getState().overlayAlign = overlayAlign.getBitMask();

		markAsDirty();

	}

	public Alignment getOverlayAlign() {

		return new Alignment(getState().overlayAlign);

	}

	/**
	 * Set a horisontal offset in pixels between the content and the overlay.
	 * Positive offset move the overlay to the right | negative offset move the
	 * overlay to the left.
	 * 
	 */
	public void setX(int x) {

		getState().x = x;

		markAsDirty();

	}

	public int getX() {

		return getState().x;

	}

	/**
	 * Set a vertical offset in pixels between the content and the overlay.
	 * Positive offset move the overlay down | negative offset move the overlay
	 * up.
	 * 
	 */
	public void setY(int y) {

		getState().y = y;

		markAsDirty();

	}

	public int getY() {

		return getState().y;

	}

	/**
	 * Returns whether the overlay should hide itself when it is clicked.
	 * 
	 */
	public boolean isHideOnClick() {

		return getState().hideOnClick;

	}

	public void setHideOnClick(boolean hideOnClick) {

		getState().hideOnClick = hideOnClick;

		markAsDirty();

	}

	@Override
	public OverlayWrapperState getState() {

		return (OverlayWrapperState) super.getState();

	}

	/**
	 * Gets the component container iterator for going through all the components
	 * in the content and overlays.
	 * 
	 * Both the content and the overlay are returned, if they are set.
	 * 
	 */
	@Override
	public Iterator<Component> iterator() {

		// A snapshot list: content first, then overlay. Later changes to either do not affect an
		// iterator already handed out.
		ArrayList<Component> list = new ArrayList<Component>();

		if (null != getContent()) {

			list.add(getContent());

		}

		if (null != getOverlay()) {

			list.add(getOverlay());

		}

		return list.iterator();

	}

}
