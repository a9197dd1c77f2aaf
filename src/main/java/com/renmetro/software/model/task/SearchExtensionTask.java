/*
 * Searches the repository through the model's search overload that takes an array of extensions
 * and a text, and returns the items found as the task's value.
 */
package com.renmetro.software.model.task;

import com.renmetro.lib.repository.Item;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.util.List;

import javafx.concurrent.Task;

@EventTask(EventType.FILTERSEARCHEXTENSION)
public class SearchExtensionTask extends Task<List<Item>> {

	/**
	 * Kept by reference, so changes the caller makes to the array before call runs are seen by the
	 * search.
	 */
	private final String[] extensions;
	private final String search;

	public SearchExtensionTask(final String[] extensions, final String search) {
		this.extensions = extensions;
		this.search = search;
	}

	@Override
	protected List<Item> call() throws Exception {
		return RepositoryModel.getModel().search(extensions, search);
	}
}
