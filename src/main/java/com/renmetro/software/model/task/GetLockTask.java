/*
 * Reads whether the open repository is locked, without changing it, and returns that flag as the
 * task's Boolean value.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import javafx.concurrent.Task;

@EventTask(EventType.GETLOCK)
public class GetLockTask extends Task<Boolean> {

	@Override
	protected Boolean call() throws Exception {
		return RepositoryModel.getModel().isLocked();
	}
}
