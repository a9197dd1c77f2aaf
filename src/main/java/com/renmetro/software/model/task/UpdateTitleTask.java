/*
 * Stores a new repository title through the model and returns that same title, so the handler gets
 * it after the update has run.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import javafx.concurrent.Task;

@EventTask(EventType.TITLE)
public class UpdateTitleTask extends Task<String> {

	private final String title;

	public UpdateTitleTask(final String title) {
		this.title = title;
	}

	@Override
	protected String call() throws Exception {
		RepositoryModel.getModel().updateTitle(title);
		return title;
	}
}
