/*
 * Moves the items with the given ids under the directory with parentId. The model reports progress
 * through the ProgressTask base, and the task's result is always null.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.util.List;

@EventTask(EventType.MOVE)
public class MoveTask extends ProgressTask<Void> {

	private final List<String> ids;
	/**
	 * Id of the destination directory, passed unchanged to move.
	 */
	private final String parentId;

	public MoveTask(final List<String> ids, final String parentId) {
		this.ids = ids;
		this.parentId = parentId;
	}

	@Override
	protected Void call() throws Exception {
		RepositoryModel.getModel().move(ids, parentId, this);
		return null;
	}
}
