package com.evleren.panel.vaadin.ui;

import com.vaadin.server.AbstractExtension;
import com.vaadin.ui.UI;
import com.evleren.panel.vaadin.shared.ui.LoginHeartbeatServerRpc;

/**
 * Class LoginHeartbeat
 * Receives heartbeats from the client so that the session doesn't time out
 */
public class LoginHeartbeat extends AbstractExtension {
	
	private final LoginHeartbeatServerRpc rpc = new LoginHeartbeatServerRpc() {
		private static final long serialVersionUID = -5744410341335827007L;

		// Intentionally empty: the client round trip alone keeps the session alive.
		@Override
		public void beat() {
			
		}
	};
	
	private static final long serialVersionUID = 2551444968514376700L;
	
	public LoginHeartbeat(UI target) {
		// Attaches to the UI at construction, so no separate extend call is needed.
		extend(target);
		registerRpc(rpc);
	}
	
	/**
	 * Extends the given UI with this heartbeat
	 * @param target
	 */
	public void extend(UI target) {
		super.extend(target);
	}
}
