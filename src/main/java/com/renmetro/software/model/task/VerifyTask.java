/*
 * Verifies the open repository through the model, with progress through the ProgressTask base.
 * Each exception that verify returns becomes a FILE_CORRUPTED error Notification carrying that
 * exception's message. An empty result gives an empty list.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.notification.Notification;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;
import com.renmetro.software.model.RepositoryModel;

import java.util.List;
import java.util.stream.Collectors;

@EventTask(EventType.VERIFY)
public class VerifyTask extends ProgressTask<List<Notification>> {

	@Override
	protected List<Notification> call() throws Exception {
		return RepositoryModel.getModel().verify(this).stream()
				.map(exception -> new Notification(
						Messages.getMessages().format(MessageType.ERROR, "FILE_CORRUPTED", exception.getMessage())))
				.collect(Collectors.toList());
	}
}
