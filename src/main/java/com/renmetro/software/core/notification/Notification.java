package com.renmetro.software.core.notification;

import java.util.Objects;

/**
 * A message for the user, kept until it is removed; two with the same text are the same.
 */
public class Notification {

	private final String message;

	public Notification(final String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public boolean equals(final Object object) {
		// Equal by message alone; two null messages are equal.
		return object instanceof Notification && Objects.equals(message, ((Notification) object).message);
	}

	@Override
	public int hashCode() {
		// Matches equals, so lists and sets agree on duplicates.
		return Objects.hashCode(message);
	}
}
