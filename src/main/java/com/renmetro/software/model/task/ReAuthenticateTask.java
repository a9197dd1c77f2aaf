/*
 * Closes the open repository and then returns the given file unchanged, so the task's handler gets
 * that file only after the close has finished.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.io.File;

import javafx.concurrent.Task;

@EventTask(EventType.REAUTHENTICATE)
public class ReAuthenticateTask extends Task<File> {

	private final File file;

	public ReAuthenticateTask(final File file) {
		this.file = file;
	}

	@Override
	protected File call() throws Exception {
		RepositoryModel.getModel().close();
		return file;
	}
}
