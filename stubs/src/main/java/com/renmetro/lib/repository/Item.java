/*
 * Stand-in for the maker's library com.renmetro.lib.repository, which cannot be had: only the
 * members this program calls, written from its callers.
 */
package com.renmetro.lib.repository;

import java.util.Properties;

/**
 * An entry of the repository. The parent is the id of the directory above, null for the root.
 */
public abstract class Item {
	private final String id;
	private String parent;
	private String name;
	private Properties properties;
	private boolean deleted;

	protected Item(String id, String parent, String name) {
		this.id = id;
		this.parent = parent;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getParent() {
		return parent;
	}

	void setParent(String parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Properties getProperties() {
		return properties;
	}

	void setProperties(Properties properties) {
		this.properties = properties;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	@Override
	public String toString() {
		return name;
	}
}
