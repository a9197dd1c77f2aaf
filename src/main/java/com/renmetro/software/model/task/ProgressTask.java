package com.renmetro.software.model.task;

import com.renmetro.core.logger.Progressable;

import javafx.concurrent.Task;

/**
 * A task that reports the model's progress through its progress and message properties.
 */
public abstract class ProgressTask<V> extends Task<V> implements Progressable {

	private long current;
	private long maximum;

	@Override
	public void setMaximum(final long maximum) {
		this.maximum = maximum;
	}

	@Override
	public long getMaximum() {
		return maximum;
	}

	@Override
	public void update(final long step) {
		// Steps add up: with maximum 100, calling update(10) twice reports progress 20 of 100.
		current += step;
		updateProgress(current, maximum);
	}

	@Override
	public void log(final String message) {
		updateMessage(message);
	}
}
