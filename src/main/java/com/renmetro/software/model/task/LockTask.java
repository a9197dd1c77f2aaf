/*
 * Locks the open repository, then reads the lock state back from the model and returns it, rather
 * than assuming the lock took effect.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import javafx.concurrent.Task;

@EventTask(EventType.LOCK)
public class LockTask extends Task<Boolean> {

	@Override
	protected Boolean call() throws Exception {
		RepositoryModel.getModel().lock();
		return RepositoryModel.getModel().isLocked();
	}
}
