package com.renmetro.software.core.util;

import java.util.Arrays;

public class Utility {

	/**
	 * The first value, or null when there is none.
	 */
	public static <T> T getParameter(final Object... values) {
		// With no arguments the array is empty and the result is null.
		return getParameter(values, 0);
	}

	/**
	 * The value at index, or null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getParameter(final Object[] values, final int index) {
		// A null array or an index past the end gives null; the unchecked cast fails only where
		// the caller assigns the result.
		return (values == null || index >= values.length) ? null : (T) values[index];
	}

	/**
	 * Keeps both ends of a text longer than max and puts "…" between them.
	 */
	public static String midSubstring(final String text, final int max) {
		if (text == null || text.length() <= max) {
			return text;
		}
		// E.g. "abcdefghij" with max 5: head 2, tail 2, giving "ab…ij", five characters.
		final int head = (max - 1) / 2;
		return text.substring(0, head) + "…" + text.substring(text.length() - (max - 1 - head));
	}

	/**
	 * Whether the name ends in one of the extensions, ignoring case.
	 */
	public static boolean matches(final String name, final String[] extensions) {
		final String lower = name.toLowerCase();
		// The dot stops "jpg" matching a name ending in "notjpg"; "A.JPG" matches "jpg".
		return Arrays.stream(extensions).anyMatch(extension -> lower.endsWith("." + extension.toLowerCase()));
	}

	public static String getUsername() {
		return System.getProperty("user.name");
	}
}
