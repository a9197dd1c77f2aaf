/*
 * Collects storage figures as three longs in a fixed order: length of active files, length of
 * deleted files, then the limit from the license.
 */
package com.renmetro.software.model.task;

import com.renmetro.software.core.License;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.RepositoryModel;

import java.util.Arrays;
import java.util.List;

import javafx.concurrent.Task;

@EventTask(EventType.STORAGE)
public class StorageTask extends Task<List<Long>> {

	@Override
	protected List<Long> call() throws Exception {
		final RepositoryModel model = RepositoryModel.getModel();
		return Arrays.asList(model.getActiveFilesLength(), model.getDeletedFilesLength(),
				License.getInstance().getLimit().getLimit());
	}
}
