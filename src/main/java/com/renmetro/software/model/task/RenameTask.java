/*
 * Renames the item with the given id to the new name through the model. No value is produced, so
 * the task's result is always null.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import javafx.concurrent.Task;

@EventTask(EventType.RENAME)
public class RenameTask extends Task<Void> {

	/**
	 * Id of the item to rename.
	 */
	private final String id;
	private final String name;

	public RenameTask(final String id, final String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	protected Void call() throws Exception {
		RepositoryModel.getModel().rename(id, name);
		return null;
	}
}
