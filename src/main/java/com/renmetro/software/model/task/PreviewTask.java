/*
 * Reads the content of one file item through the model's read and returns the resulting objects as
 * the task's value. Progress is reported through the ProgressTask base.
 */
package com.renmetro.software.model.task;

import com.renmetro.lib.repository.FileItem;
import com.renmetro.lib.repository.Item;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.util.List;

@EventTask(EventType.PREVIEW)
public class PreviewTask extends ProgressTask<List<Object>> {

	/**
	 * File item whose content is read.
	 */
	private final FileItem item;

	public PreviewTask(final List<Item> list, final FileItem item) {
		this.item = item;
	}

	@Override
	protected List<Object> call() throws Exception {
		return RepositoryModel.getModel().read(item, this);
	}
}
