/*
 * Stand-in for the maker's library com.renmetro.lib.repository, which cannot be had: only the
 * members this program calls, written from its callers.
 */
package com.renmetro.lib.repository;

public class FileItem extends Item {
	private final Long length;

	FileItem(String id, String parent, String name, Long length) {
		super(id, parent, name);
		this.length = length;
	}

	/**
	 * The plain length of the file's data.
	 */
	public Long getLength() {
		return length;
	}
}
