/*
 * Activates the license with the entered product key and returns the Boolean that License.activate
 * gives back for that key.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.License;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;

import javafx.concurrent.Task;

@EventTask(EventType.LOADPRODUCTKEY)
public class LoadProductKeyTask extends Task<Boolean> {

	private final String key;

	public LoadProductKeyTask(final String key) {
		this.key = key;
	}

	@Override
	protected Boolean call() throws Exception {
		return License.getInstance().activate(key);
	}
}
