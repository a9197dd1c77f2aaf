/*
 * Deletes the items with the given ids from the repository model, reporting progress through the
 * ProgressTask base; the task's result is always null.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.util.List;

@EventTask(EventType.DELETE)
public class DeleteTask extends ProgressTask<Void> {

	/**
	 * Held by reference as the caller passed it, not copied.
	 */
	private final List<String> ids;

	public DeleteTask(final List<String> ids) {
		this.ids = ids;
	}

	@Override
	protected Void call() throws Exception {
		RepositoryModel.getModel().delete(ids, this);
		return null;
	}
}
