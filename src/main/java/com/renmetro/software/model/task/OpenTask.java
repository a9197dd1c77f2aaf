/*
 * Opens a repository file through the model with a password and an encryption method, and returns
 * the Item that open yields. Any exception thrown by open fails the task and is kept in its
 * exception property, as JavaFX Task does.
 */
package com.renmetro.software.model.task;

import com.renmetro.lib.repository.Item;
import com.renmetro.software.core.crypto.EncryptionMethod;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.io.File;

import javafx.concurrent.Task;

@EventTask(EventType.OPEN)
public class OpenTask extends Task<Item> {

	private final File file;
	private final String password;
	/**
	 * Encryption method handed to open together with the password.
	 */
	private final EncryptionMethod method;

	public OpenTask(final File file, final String password, final EncryptionMethod method) {
		this.file = file;
		this.password = password;
		this.method = method;
	}

	@Override
	protected Item call() throws Exception {
		return RepositoryModel.getModel().open(file, password, method);
	}
}
