/*
 * Supplies the candidate directories for a move: the model's filterActiveDirectories list,
 * returned as the task's value.
 */
package com.renmetro.software.model.task;

import com.renmetro.lib.repository.Item;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.util.List;

import javafx.concurrent.Task;

@EventTask(EventType.MOVELIST)
public class MoveListTask extends Task<List<Item>> {

	public MoveListTask(final List<String> ids) {
	}

	@Override
	protected List<Item> call() throws Exception {
		return RepositoryModel.getModel().filterActiveDirectories();
	}
}
