/*
 * Stand-in for the maker's library com.renmetro.core, which cannot be had: only the members this
 * program calls, written from its callers.
 */
package com.renmetro.core.logger;

/**
 * A progress sink: a maximum, steps added to the current value, and messages.
 */
public interface Progressable {
	void setMaximum(long maximum);

	long getMaximum();

	void update(long step);

	void log(String message);
}
