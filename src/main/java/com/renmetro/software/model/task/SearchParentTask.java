/*
 * Searches for the text with the model's search overload that takes an id, and returns the items
 * found as the task's value.
 */
package com.renmetro.software.model.task;

import com.renmetro.lib.repository.Item;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.util.List;

import javafx.concurrent.Task;

@EventTask(EventType.FILTERSEARCH)
public class SearchParentTask extends Task<List<Item>> {

	/**
	 * Id given to search alongside the text.
	 */
	private final String id;
	private final String search;

	public SearchParentTask(final String id, final String search) {
		this.id = id;
		this.search = search;
	}

	@Override
	protected List<Item> call() throws Exception {
		return RepositoryModel.getModel().search(id, search);
	}
}
