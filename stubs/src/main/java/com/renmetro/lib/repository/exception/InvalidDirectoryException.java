/*
 * Stand-in for the maker's library com.renmetro.lib.repository, which cannot be had: only the
 * members this program calls, written from its callers.
 */
package com.renmetro.lib.repository.exception;

public class InvalidDirectoryException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidDirectoryException(String message) {
		super(message);
	}
}
