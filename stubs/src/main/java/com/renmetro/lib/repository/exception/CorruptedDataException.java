/*
 * Stand-in for the maker's library com.renmetro.lib.repository, which cannot be had: only the
 * members this program calls, written from its callers.
 */
package com.renmetro.lib.repository.exception;

public class CorruptedDataException extends Exception {
	private static final long serialVersionUID = 1L;

	public CorruptedDataException(String message) {
		super(message);
	}
}
