/*
 * Stand-in for the maker's library com.renmetro.lib.repository, which cannot be had: only the
 * members this program calls, written from its callers.
 */
package com.renmetro.lib.repository;

@FunctionalInterface
public interface Filter {
	boolean accept(Item item);
}
