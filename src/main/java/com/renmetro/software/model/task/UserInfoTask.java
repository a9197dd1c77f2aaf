/*
 * Loads user information as Properties from the UserInfo singleton and returns them as the task's
 * value.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.util.UserInfo;

import java.util.Properties;

import javafx.concurrent.Task;

@EventTask(EventType.USERINFO)
public class UserInfoTask extends Task<Properties> {

	@Override
	protected Properties call() throws Exception {
		return UserInfo.getInstance().load();
	}
}
