package com.renmetro.software.core.exception;

/**
 * Thrown when an import would take the stored data past the licence's storage limit.
 */
public class MaxStorageException extends Exception {
	/**
	 * Controller shows ERRORPURCHASE for this class instead of the plain error.
	 */
	private static final long serialVersionUID = 1L;
}
