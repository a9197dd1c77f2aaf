/*
 * Runs directory creation on the repository model as a JavaFX task. It hands the new name and the
 * parent id to addDirectory and returns the created Item as the task's value.
 */
package com.renmetro.software.model.task;

import com.renmetro.lib.repository.Item;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import javafx.concurrent.Task;

@EventTask(EventType.ADDDIRECTORY)
public class AddDirectoryTask extends Task<Item> {

	private final String name;
	private final String parentId;

	public AddDirectoryTask(final String name, final String parentId) {
		this.name = name;
		this.parentId = parentId;
	}

	@Override
	protected Item call() throws Exception {
		return RepositoryModel.getModel().addDirectory(name, parentId);
	}
}
