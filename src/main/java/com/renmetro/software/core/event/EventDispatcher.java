package com.renmetro.software.core.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every event to every registered listener, in the order they registered.
 */
public class EventDispatcher {

	private static final EventDispatcher instance = new EventDispatcher();

	private final List<EventListener> listeners = new ArrayList<>();

	public static final EventDispatcher getInstance() {
		return instance;
	}

	public synchronized void add(final EventListener listener) {
		listeners.add(listener);
	}

	/**
	 * Sends to a copy of the listeners, so a listener may register another while the event runs.
	 */
	public void dispatch(final EventType type, final Object... values) {
		final List<EventListener> copy;
		// The lock covers only the copy; listeners run outside it, on the calling thread, and one
		// added during dispatch first hears the next event.
		synchronized (this) {
			copy = new ArrayList<>(listeners);
		}
		copy.forEach(listener -> listener.update(type, values));
	}
}
