/*
 * Exports the items with the given ids into a folder on disk through the model, with progress and
 * messages routed through the ProgressTask base.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.io.File;
import java.util.List;

@EventTask(EventType.EXPORT)
public class ExportTask extends ProgressTask<Void> {

	private final List<String> ids;
	/**
	 * Target directory for the exported files, passed unchanged to exportFiles.
	 */
	private final File folder;

	public ExportTask(final List<String> ids, final File folder) {
		this.ids = ids;
		this.folder = folder;
	}

	@Override
	protected Void call() throws Exception {
		RepositoryModel.getModel().exportFiles(ids, folder, this);
		return null;
	}
}
