/*
 * Builds JavaFX tasks by event type through one lazily created shared instance. The private
 * constructor registers each task class under the EventType read from its EventTask annotation.
 * create later looks that class up and calls its first public constructor reflectively with the
 * caller's values. Any task that must be creatable from an event has to be annotated and listed in
 * the constructor.
 */
package com.renmetro.software.model.task.factory;

import com.renmetro.core.logger.Logger;
import com.renmetro.software.core.event.EventTask;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.model.task.AddDirectoryTask;
import com.renmetro.software.model.task.CheckUpdateTask;
import com.renmetro.software.model.task.CloseTask;
import com.renmetro.software.model.task.CompressTask;
import com.renmetro.software.model.task.DeleteTask;
import com.renmetro.software.model.task.ExportTask;
import com.renmetro.software.model.task.FilterTask;
import com.renmetro.software.model.task.GetLockTask;
import com.renmetro.software.model.task.GetURLTask;
import com.renmetro.software.model.task.ImportTask;
import com.renmetro.software.model.task.LoadProductKeyTask;
import com.renmetro.software.model.task.LockTask;
import com.renmetro.software.model.task.MoveListTask;
import com.renmetro.software.model.task.MoveTask;
import com.renmetro.software.model.task.OpenTask;
import com.renmetro.software.model.task.PreviewTask;
import com.renmetro.software.model.task.ReAuthenticateTask;
import com.renmetro.software.model.task.RenameTask;
import com.renmetro.software.model.task.RepositoryInformationTask;
import com.renmetro.software.model.task.RestoreListTask;
import com.renmetro.software.model.task.RestoreTask;
import com.renmetro.software.model.task.SearchDeletedTask;
import com.renmetro.software.model.task.SearchExtensionTask;
import com.renmetro.software.model.task.SearchParentTask;
import com.renmetro.software.model.task.SearchRecentTask;
import com.renmetro.software.model.task.SelectTask;
import com.renmetro.software.model.task.StorageTask;
import com.renmetro.software.model.task.TagTask;
import com.renmetro.software.model.task.UnlockTask;
import com.renmetro.software.model.task.UpdatePasswordTask;
import com.renmetro.software.model.task.UpdateTitleTask;
import com.renmetro.software.model.task.UserInfoTask;
import com.renmetro.software.model.task.VerifyTask;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javafx.concurrent.Task;

public class TaskFactory
{
	/**
	 * volatile so that a thread reading it outside the lock sees a fully built factory, which the
	 * double-checked getFactory relies on.
	 */
	private static volatile TaskFactory instance;
	
	/**
	 * One class per event type; registering two classes with the same type keeps only the one
	 * added last.
	 */
	private final Map<EventType, Class<? extends Task<?>>> tasks = new HashMap<EventType, Class<? extends Task<?>>>();
	
	/**
	 * Double-checked locking: the common path reads the field once without locking, and only the
	 * first callers synchronize on the class and recheck before building the single instance.
	 */
	public static final TaskFactory getFactory()
	{
		TaskFactory result = instance;
		
		if (result == null)
		{
			synchronized (TaskFactory.class)
			{
				result = instance;
				
				if (result == null)
				{
					instance = result = new TaskFactory();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Fills the map once, so a registry change means editing this list; 33 classes are registered.
	 */
	private TaskFactory()
	{
		this.add(AddDirectoryTask.class);
		this.add(CheckUpdateTask.class);
		this.add(CloseTask.class);
		this.add(CompressTask.class);
		this.add(DeleteTask.class);
		this.add(ExportTask.class);
		this.add(FilterTask.class);
		this.add(GetLockTask.class);
		this.add(GetURLTask.class);
		this.add(ImportTask.class);
		this.add(LoadProductKeyTask.class);
		this.add(LockTask.class);
		this.add(MoveListTask.class);
		this.add(MoveTask.class);
		this.add(OpenTask.class);
		this.add(PreviewTask.class);
		this.add(ReAuthenticateTask.class);
		this.add(RenameTask.class);
		this.add(RepositoryInformationTask.class);
		this.add(RestoreListTask.class);
		this.add(RestoreTask.class);
		this.add(SearchDeletedTask.class);
		this.add(SearchExtensionTask.class);
		this.add(SearchParentTask.class);
		this.add(SearchRecentTask.class);
		this.add(SelectTask.class);
		this.add(StorageTask.class);
		this.add(TagTask.class);
		this.add(UnlockTask.class);
		this.add(UpdatePasswordTask.class);
		this.add(UpdateTitleTask.class);
		this.add(UserInfoTask.class);
		this.add(VerifyTask.class);
	}
	
	/**
	 * Returns null when construction fails. An unregistered type makes tasks.get return null, so
	 * the call throws NullPointerException, which this catch does not handle.
	 */
	public Task<?> create(final EventType type, final Object... values)
	{
		try
		{
			// The first entry of getConstructors is used, so values must match that constructor's
			// parameter count and types in order; for a class with several public constructors the
			// order reflection returns is what decides.
			return (Task<?>) tasks.get(type).getConstructors()[0].newInstance(values);
		}
		catch (final IllegalAccessException | InstantiationException | InvocationTargetException e)
		{
			Logger.getInstance().log(e);
		}
		
		return null;
	}
	
	/**
	 * The class must carry EventTask, otherwise getAnnotation returns null and the call below
	 * throws while the constructor runs.
	 */
	private void add(final Class<? extends Task<?>> clazz)
	{
		final EventType type = clazz.getAnnotation(EventTask.class).value();
		
		tasks.put(type, clazz);
	}
}
