/*
 * Supplies the directories a restore can target, taken from the model's filterActiveDirectories
 * and returned as the task's value.
 */
package com.renmetro.software.model.task;

import com.renmetro.lib.repository.Item;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.util.List;

import javafx.concurrent.Task;

@EventTask(EventType.RESTORELIST)
public class RestoreListTask extends Task<List<Item>> {

	public RestoreListTask(final List<String> ids) {
	}

	@Override
	protected List<Item> call() throws Exception {
		return RepositoryModel.getModel().filterActiveDirectories();
	}
}
