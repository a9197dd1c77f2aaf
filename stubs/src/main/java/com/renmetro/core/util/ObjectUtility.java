/*
 * Stand-in for the maker's library com.renmetro.core, which cannot be had: only the members this
 * program calls, written from its callers.
 */
package com.renmetro.core.util;

public class ObjectUtility {
	public static <T> T getValueOrDefault(T value, T fallback) {
		return value == null ? fallback : value;
	}
}
