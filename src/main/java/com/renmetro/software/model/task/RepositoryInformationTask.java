/*
 * Gathers a summary of the open repository into a list of display strings. Each string is read
 * from the model and formatted here.
 */
package com.renmetro.software.model.task;

import com.renmetro.core.util.FileSizeUtility;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;
import com.renmetro.software.model.RepositoryModel;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javafx.concurrent.Task;

@EventTask(EventType.REPOSITORYINFORMATION)
public class RepositoryInformationTask extends Task<List<String>> {

	@Override
	protected List<String> call() throws Exception {
		final RepositoryModel model = RepositoryModel.getModel();
		// The order is fixed and read by position: title, encryption method, last modified as a
		// medium date-time, source file size, active file count, active directory count, then the
		// localized YES or NO label for compression; for example, 3 active files gives "3".
		return Arrays.asList(model.getTitle(), model.getEncryptionMethod().toString(),
				DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
						.format(new Date(model.getLastModified())),
				FileSizeUtility.getFileSize(model.getSource().length()), String.valueOf(model.filterActiveFiles().size()),
				String.valueOf(model.filterActiveDirectories().size()),
				Messages.getMessages().get(MessageType.LABEL, model.isCompressed() ? "YES" : "NO"));
	}
}
