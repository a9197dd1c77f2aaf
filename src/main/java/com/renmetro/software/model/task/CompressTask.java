/*
 * Compresses the open repository, passing itself as the Progressable so the model's step and log
 * reports drive this task's progress and message.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

@EventTask(EventType.COMPRESS)
public class CompressTask extends ProgressTask<Void> {

	@Override
	protected Void call() throws Exception {
		RepositoryModel.getModel().compress(this);
		return null;
	}
}
