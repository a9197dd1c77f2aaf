/*
 * Looks up the parent of the given item through the model's getParent and returns that parent, not
 * the item itself, as the task's value.
 */
package com.renmetro.software.model.task;

import com.renmetro.lib.repository.Item;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import javafx.concurrent.Task;

@EventTask(EventType.SELECT)
public class SelectTask extends Task<Item> {

	private final Item item;

	public SelectTask(final Item item) {
		this.item = item;
	}

	@Override
	protected Item call() throws Exception {
		return RepositoryModel.getModel().getParent(item);
	}
}
