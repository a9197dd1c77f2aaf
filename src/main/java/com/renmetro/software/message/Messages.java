/*
 * Loads one UTF-8 properties file per message type from the classpath once, when the class
 * initialises. A read error becomes an UncheckedIOException and fails that initialisation.
 * getEllipsis and getColon add a suffix to the looked-up text, and format fills its placeholders.
 */
package com.renmetro.software.message;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

/**
 * The program's texts by type and key; an unknown key gives the key itself.
 */
public class Messages {

	private static final Messages messages = new Messages();

	private final Map<MessageType, Properties> texts = new EnumMap<>(MessageType.class);

	public static final Messages getMessages() {
		return messages;
	}

	private Messages() {
		for (final MessageType type : MessageType.values()) {
			final Properties properties = new Properties();
			final String name = "messages/" + type.name().toLowerCase() + ".properties";
			try (InputStream in = Messages.class.getClassLoader().getResourceAsStream(name)) {
				properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (final IOException exception) {
				throw new UncheckedIOException(exception);
			}
			texts.put(type, properties);
		}
	}

	public String get(final MessageType type, final String key) {
		// The default of getProperty is the key itself, so get(LABEL, "NO_SUCH_KEY") returns
		// "NO_SUCH_KEY".
		return texts.get(type).getProperty(key, key);
	}

	public String getEllipsis(final MessageType type, final String key) {
		return get(type, key) + "...";
	}

	public String getColon(final MessageType type, final String key) {
		return get(type, key) + ":";
	}

	public String format(final MessageType type, final String key, final Object... values) {
		// MessageFormat fills {0}, {1} and so on from values in order. A lone apostrophe in a text
		// starts quoting, so a literal apostrophe must be doubled.
		return MessageFormat.format(get(type, key), values);
	}
}
