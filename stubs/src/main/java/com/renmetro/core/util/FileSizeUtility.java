/*
 * Stand-in for the maker's library com.renmetro.core, which cannot be had: only the members this
 * program calls, written from its callers.
 */
package com.renmetro.core.util;

import java.io.File;
import java.util.List;

public class FileSizeUtility {
	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB", "PB", "EB" };

	/**
	 * The length of the files, with every file below the folders among them.
	 */
	public static Long getTotalSize(List<File> files) {
		long size = 0L;
		for (File file : files) {
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				size += children == null ? 0L : getTotalSize(List.of(children));
			} else {
				size += file.length();
			}
		}
		return size;
	}

	/**
	 * "0 B", "512 B", "1.5 KB", "2.0 MB" and so on.
	 */
	public static String getFileSize(long size) {
		if (size < 1024) {
			return size + " B";
		}
		int unit = (63 - Long.numberOfLeadingZeros(size)) / 10;
		return String.format("%.1f %s", size / Math.pow(1024, unit), UNITS[unit]);
	}
}
