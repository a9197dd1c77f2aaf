/*
 * Updates tags on the items with the given ids by handing both the old and the new tag strings to
 * the model's updateTags. The task's result is always null.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.util.List;

import javafx.concurrent.Task;

@EventTask(EventType.TAG)
public class TagTask extends Task<Void> {

	/**
	 * Tag text before the edit, given together with newTags.
	 */
	private final String oldTags;
	private final String newTags;
	private final List<String> ids;

	public TagTask(final String oldTags, final String newTags, final List<String> ids) {
		this.oldTags = oldTags;
		this.newTags = newTags;
		this.ids = ids;
	}

	@Override
	protected Void call() throws Exception {
		RepositoryModel.getModel().updateTags(oldTags, newTags, ids);
		return null;
	}
}
