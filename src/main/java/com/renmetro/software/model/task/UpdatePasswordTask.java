/*
 * Changes the repository password through the model, reporting progress through the ProgressTask
 * base, and returns the model's source file once the change is done.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.io.File;

@EventTask(EventType.UPDATEPASSWORD)
public class UpdatePasswordTask extends ProgressTask<File> {

	private final String password;

	public UpdatePasswordTask(final String password) {
		this.password = password;
	}

	@Override
	protected File call() throws Exception {
		// getBytes encodes the password with the platform's default charset.
		RepositoryModel.getModel().updatePassword(password.getBytes(), this);
		return RepositoryModel.getModel().getSource();
	}
}
