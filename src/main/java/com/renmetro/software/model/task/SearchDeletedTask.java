/*
 * Searches the deleted items for the given text through the model's searchDeleted and returns the
 * items found as the task's value.
 */
package com.renmetro.software.model.task;

import com.renmetro.lib.repository.Item;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.util.List;

import javafx.concurrent.Task;

@EventTask(EventType.FILTERDELETED)
public class SearchDeletedTask extends Task<List<Item>> {

	/**
	 * Search text, passed unchanged to searchDeleted.
	 */
	private final String search;

	public SearchDeletedTask(final String search) {
		this.search = search;
	}

	@Override
	protected List<Item> call() throws Exception {
		return RepositoryModel.getModel().searchDeleted(search);
	}
}
