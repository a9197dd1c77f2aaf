/*
 * Stand-in for the maker's library com.renmetro.lib.repository, which cannot be had: only the
 * members this program calls, written from its callers.
 */
package com.renmetro.lib.repository;

public class DirectoryItem extends Item {
	/**
	 * The root: it has no id and is not stored.
	 */
	public DirectoryItem() {
		super(null, null, null);
	}

	DirectoryItem(String id, String parent, String name) {
		super(id, parent, name);
	}
}
