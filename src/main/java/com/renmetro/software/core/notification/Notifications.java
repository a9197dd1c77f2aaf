/*
 * Holds the notifications for the popup. Entries added through filter are never duplicated,
 * because equality is by message text, and getList hands out a copy, so callers cannot change the
 * held list.
 */
package com.renmetro.software.core.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications held for the popup.
 */
public class Notifications {

	private static final Notifications instance = new Notifications();

	private final List<Notification> list = new ArrayList<>();

	public static final Notifications getInstance() {
		return instance;
	}

	/**
	 * Adds the notifications that are not already held.
	 */
	public void filter(final List<Notification> notifications) {
		// Each notification is checked against those already held, and distinct drops repeats
		// within the incoming list. Adding [a, a, b] to [b] leaves [b, a].
		notifications.stream().filter(notification -> !list.contains(notification)).distinct().forEach(list::add);
	}

	public void clear() {
		list.clear();
	}

	public void removeAll(final List<Notification> notifications) {
		list.removeAll(notifications);
	}

	public int size() {
		return list.size();
	}

	public List<Notification> getList() {
		return new ArrayList<>(list);
	}
}
