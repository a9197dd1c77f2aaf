/*
 * Stand-in for the maker's library com.renmetro.core, which cannot be had: only the members this
 * program calls, written from its callers.
 */
package com.renmetro.core.util;

public class StringUtility {
	public static boolean isBlank(String text) {
		return text == null || text.isBlank();
	}

	public static boolean containsIgnoreCase(String text, String part) {
		return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
	}
}
