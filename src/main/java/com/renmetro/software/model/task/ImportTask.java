/*
 * Imports files from disk into the directory with the given parent id, with progress through the
 * ProgressTask base. Each failure the model hands back is turned into an error Notification, so an
 * empty result from importFiles gives an empty list.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.notification.Notification;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;
import com.renmetro.software.model.RepositoryModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@EventTask(EventType.IMPORT)
public class ImportTask extends ProgressTask<List<Notification>> {

	private final List<File> files;
	private final String parentId;

	public ImportTask(final List<File> files, final String parentId) {
		this.files = files;
		this.parentId = parentId;
	}

	@Override
	protected List<Notification> call() throws Exception {
		final List<Notification> list = new ArrayList<>();
		// The result's forEach pairs a file with its exception. Each pair becomes a
		// FILE_NOT_IMPORTED message built from the file's path and the exception's message.
		RepositoryModel.getModel().importFiles(files, parentId, this)
				.forEach((file, exception) -> list.add(new Notification(Messages.getMessages().format(
						MessageType.ERROR, "FILE_NOT_IMPORTED", file.getPath(), exception.getMessage()))));
		return list;
	}
}
