// Stand-in for the company's servers: the table from action name to its handler.
package com.dalbevex.stub.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Action names ("Home/IndexAd", "Upload/*" for a whole controller) matched case-insensitively.
 * Open actions run without a signed-in session; every other one answers StatusCode 2 without it.
 */
public class Actions {

	/** One action: the request's params and files, the caller's session (never null) → the answer. */
	public interface Action {
		Answer handle(Request req, Session session) throws Exception;
	}

	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Set<String> open = new HashSet<String>();

	/** Adds an action that needs a signed-in session. */
	public void put(String name, Action action) {
		actions.put(name.toLowerCase(), action);
	}

	/** Adds an action that answers without a signed-in session (it checks what it needs itself). */
	public void open(String name, Action action) {
		put(name, action);
		open.add(name.toLowerCase());
	}

	/** The name the action is registered under ("Upload/*" when only the controller matches), or null. */
	String resolve(String action) {
		String key = action.toLowerCase();
		if (actions.containsKey(key)) {
			return key;
		}
		int slash = key.indexOf('/');
		String any = (slash < 0 ? key : key.substring(0, slash)) + "/*";
		return actions.containsKey(any) ? any : null;
	}

	Action get(String key) {
		return actions.get(key);
	}

	boolean isOpen(String key) {
		return open.contains(key);
	}
}
