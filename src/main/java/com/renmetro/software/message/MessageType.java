package com.renmetro.software.message;

/**
 * Each type has its own file of texts, messages/{type}.properties in lower case.
 */
public enum MessageType {
	/**
	 * The lower-cased names give the file names, so renaming a constant means renaming its file.
	 */
	LABEL, INFO, ERROR
}
