/*
 * Lets component tests run without a servlet or browser by doing the server side of a request by
 * hand. ui builds a session and a UI that holds the components. A component must be attached this
 * way before it is passed to call, because getConnectorId fails for a connector that has never
 * been attached to a session. call and sent play the two RPC directions, drop follows the
 * drag-and-drop path, and vars builds the maps that call and drop take.
 */
package com.evleren.panel.vaadin.ui;

import static org.junit.Assert.assertTrue;

import com.vaadin.event.Transferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.DropTarget;
import com.vaadin.server.ClientConnector;
import com.vaadin.server.ClientMethodInvocation;
import com.vaadin.server.ServerRpcManager;
import com.vaadin.server.ServerRpcMethodInvocation;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinSession;
import com.vaadin.shared.communication.ServerRpc;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.UI;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Joins components to a UI in a VaadinSession and talks to them the way the client does.
 */
public class UiTestSupport {

    /**
     * A UI holding the components, in a session whose lock this thread holds as during a request
     */
    @SuppressWarnings("serial")
    public static UI ui(Component... components) {
        // getLockInstance is overridden so that the session, which is built without a service,
        // locks on this lock.
        final ReentrantLock lock = new ReentrantLock();
        VaadinSession session = new VaadinSession(null) {
            @Override
            public Lock getLockInstance() {
                return lock;
            }
        };
        // The lock is never released; each call builds a new session and makes it current.
        session.lock();
        // Code that asks for the current session during the test finds this one.
        VaadinSession.setCurrent(session);
        // init stays empty because no request ever arrives.
        UI ui = new UI() {
            @Override
            protected void init(VaadinRequest request) {
            }
        };
        ui.setSession(session);
        // With no components the content is an empty CssLayout; a component that already has a
        // parent is moved into it.
        ui.setContent(new CssLayout(components));
        return ui;
    }

    /**
     * Delivers a client call of a server RPC method
     */
    public static void call(ClientConnector target, Class<? extends ServerRpc> rpc, String method,
            Object... parameters) throws Exception {
        // The method is found by its name and parameter count. The parameters are used as given,
        // with no JSON decoding, so each must already have the type the RPC method takes: ids go
        // in as double, for example.
        ServerRpcMethodInvocation invocation = new ServerRpcMethodInvocation(target.getConnectorId(), rpc,
                method, parameters.length);
        invocation.setParameters(parameters);
        // This finds the RPC implementation registered on the target for the interface and invokes
        // it.
        ServerRpcManager.applyInvocation(target, invocation);
    }

    /**
     * The parameters of the last client RPC call of the method queued since the last look, or null
     */
    public static Object[] sent(ClientConnector connector, String method) {
        Object[] parameters = null;
        // retrievePendingRpcCalls also clears the queue, so calls to other methods are dropped
        // too, and a second look without new calls gives null.
        for (ClientMethodInvocation invocation : connector.retrievePendingRpcCalls()) {
            if (invocation.getMethodName().equals(method)) {
                // A later matching call overwrites an earlier one, so the last one wins.
                parameters = invocation.getParameters();
            }
        }
        return parameters;
    }

    public static void assertElapsed(long expected, Object[] parameters) {
        // The first parameter must be a boxed long. If nothing was queued, parameters is null and
        // this throws.
        long elapsed = (Long) parameters[0];
        // The upper bound leaves up to 5000 ms for the test's own run time; with expected 5000,
        // values from 5000 up to 9999 pass.
        assertTrue("elapsed " + elapsed, elapsed >= expected && elapsed < expected + 5000);
    }

    public static Map<String, Object> vars(Object... keysAndValues) {
        Map<String, Object> vars = new HashMap<String, Object>();
        // Takes keys and values in turn, as in vars("object-type", "user"). An odd count throws on
        // the missing value, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            vars.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return vars;
    }

    /**
     * Drops the transferable on the target as DragAndDropService does: the accept criterion
     * first, then the drop handler. Returns whether the drop was accepted.
     */
    public static boolean drop(DropTarget target, Transferable transferable, Map<String, Object> details) {
        // The target turns the raw client map into its own details type.
        DragAndDropEvent event = new DragAndDropEvent(transferable, target.translateDropTargetDetails(details));
        if (!target.getDropHandler().getAcceptCriterion().accept(event)) {
            // A rejected drop never reaches the drop handler.
            return false;
        }
        target.getDropHandler().drop(event);
        return true;
    }
}
