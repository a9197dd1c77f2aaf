package com.renmetro.software.core.util;

import com.renmetro.core.logger.Logger;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * Properties kept in files of the program's folder under the user's home: the user info (product
 * key and name) and the settings.
 */
public class UserInfo {

	/**
	 * Both instances keep their files in the same folder, told apart only by file name.
	 */
	private static final UserInfo instance = new UserInfo("user.properties");
	private static final UserInfo settings = new UserInfo("settings.properties");

	private final String name;

	public static final UserInfo getInstance() {
		return instance;
	}

	public static final UserInfo getSettings() {
		return settings;
	}

	private UserInfo(final String name) {
		this.name = name;
	}

	/**
	 * Returns the saved properties, or null when none were saved or they cannot be read.
	 */
	public Properties load() {
		final File file = getFile();
		// Null, not empty properties, when nothing has been saved yet.
		if (!file.isFile()) {
			return null;
		}
		try (Reader reader = new FileReader(file)) {
			final Properties properties = new Properties();
			properties.load(reader);
			return properties;
		} catch (final IOException exception) {
			// A read failure is logged and treated as if nothing was saved.
			Logger.getInstance().log(exception);
			return null;
		}
	}

	public void save(final Properties properties) {
		final File file = getFile();
		// Makes the folder on the first save.
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			// Rewrites the whole file, with no comment line.
			properties.store(writer, null);
		} catch (final IOException exception) {
			// A write failure is only logged; the caller is not told.
			Logger.getInstance().log(exception);
		}
	}

	private File getFile() {
		return new File(new File(System.getProperty("user.home"), ".digivault"), name);
	}
}
