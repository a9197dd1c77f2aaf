/*
 * Fetches the update PAD document through UpdateChecker, passing itself so the checker's progress
 * reports reach this task's progress and message properties.
 */
package com.renmetro.software.model.task;

import com.renmetro.core.xml.PADXMLDocument;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.util.UpdateChecker;

@EventTask(EventType.UPDATECHECK)
public class CheckUpdateTask extends ProgressTask<PADXMLDocument> {

	@Override
	protected PADXMLDocument call() throws Exception {
		return UpdateChecker.getPAD(this);
	}
}
