/*
 * Stand-in for the maker's library com.renmetro.core, which cannot be had: only the members this
 * program calls, written from its callers.
 */
package com.renmetro.core.io;

import java.io.File;

public class FileUtility {
	public static File getFile(File directory, String name) {
		return new File(directory, name);
	}

	public static File getFile(String directory, String name) {
		return new File(directory, name);
	}
}
