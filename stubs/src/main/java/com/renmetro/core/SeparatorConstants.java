/*
 * Stand-in for the maker's library com.renmetro.core, which cannot be had: only the members this
 * program calls, written from its callers.
 */
package com.renmetro.core;

public interface SeparatorConstants {
	final String SEPARATOR_LINE = System.lineSeparator();
}
