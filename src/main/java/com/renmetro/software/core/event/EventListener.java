/*
 * Receives every event EventDispatcher sends, with its type and values.
 */
package com.renmetro.software.core.event;

public interface EventListener {
	void update(EventType type, Object... values);
}
