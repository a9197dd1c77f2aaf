/*
 * Closes the open repository in the model; the task produces no value, so its result is always
 * null.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import javafx.concurrent.Task;

@EventTask(EventType.CLOSE)
public class CloseTask extends Task<Void> {

	@Override
	protected Void call() throws Exception {
		RepositoryModel.getModel().close();
		return null;
	}
}
