/*
 * Stand-in for the maker's library com.renmetro.core, which cannot be had: only the members this
 * program calls, written from its callers.
 */
package com.renmetro.core.util;

import java.util.Collection;
import java.util.List;

public class CollectionUtility {
	/**
	 * The first element, or null for a null or empty list.
	 */
	public static <T> T first(List<T> list) {
		return empty(list) ? null : list.get(0);
	}

	public static boolean empty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
