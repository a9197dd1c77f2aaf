/*
 * Reads links.properties from the classpath once, when the class is first used, and looks up
 * addresses in it by name. get returns null for a name the file lacks.
 */
package com.renmetro.software.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The addresses of the vendor's web site and licence server, read from links.properties.
 */
public class ExternalLink {

	private static final ExternalLink instance = new ExternalLink();

	private final Properties links = new Properties();

	public static final ExternalLink getInstance() {
		return instance;
	}

	private ExternalLink() {
		// A read error becomes an UncheckedIOException, which makes the singleton's construction,
		// and so any use of this class, fail.
		try (InputStream in = ExternalLink.class.getClassLoader().getResourceAsStream("links.properties")) {
			links.load(in);
		} catch (final IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public String get(final String name) {
		return links.getProperty(name);
	}
}
