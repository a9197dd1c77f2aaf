/*
 * Stand-in for the maker's library com.renmetro.core, which cannot be had: only the members this
 * program calls, written from its callers.
 */
package com.renmetro.core.logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Sends one line per logged throwable to every added consumer.
 */
public class Logger {
	private static final Logger instance = new Logger();
	private final List<Consumer<String>> consumers = new CopyOnWriteArrayList<>();

	public static Logger getInstance() {
		return instance;
	}

	public void add(Consumer<String> consumer) {
		consumers.add(consumer);
	}

	public void log(Throwable throwable) {
		String line = throwable.getClass().getName() + ": " + throwable.getMessage();
		consumers.forEach(consumer -> consumer.accept(line));
	}
}
