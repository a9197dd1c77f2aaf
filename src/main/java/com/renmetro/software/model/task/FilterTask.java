/*
 * Loads the items the model's filterActiveDirectory returns for the directory with the given id
 * and hands that list back as the task's value.
 */
package com.renmetro.software.model.task;

import com.renmetro.lib.repository.Item;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.util.List;

import javafx.concurrent.Task;

@EventTask(EventType.FILTER)
public class FilterTask extends Task<List<Item>> {

	/**
	 * Id of the directory whose content is listed.
	 */
	private final String id;

	public FilterTask(final String id) {
		this.id = id;
	}

	@Override
	protected List<Item> call() throws Exception {
		return RepositoryModel.getModel().filterActiveDirectory(id);
	}
}
