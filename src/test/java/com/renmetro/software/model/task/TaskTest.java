/*
 * Runs the program's background tasks without the window. Each test has TaskFactory build the task
 * for an event type and its values, runs it on the test's own thread, and checks what it returns.
 * An OPEN task first creates a new repository file in a temporary folder, since the later tasks
 * act on the repository model that the opening sets. The model is closed after each test so the
 * next one starts afresh.
 */
package com.renmetro.software.model.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renmetro.core.util.FileSizeUtility;
import com.renmetro.lib.repository.Item;
import com.renmetro.software.FX;
import com.renmetro.software.core.License;
import com.renmetro.software.core.crypto.EncryptionMethods;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.notification.Notification;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;
import com.renmetro.software.model.RepositoryModel;
import com.renmetro.software.model.task.factory.TaskFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javafx.concurrent.Task;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaskTest {

	@TempDir
	File folder;

	@BeforeAll
	static void start() {
		FX.start();
	}

	@AfterEach
	void close() {
		RepositoryModel.getModel().close();
	}

	/**
	 * Task.run does the work on the calling thread, so get returns at once or throws an
	 * ExecutionException. The unchecked cast lets each caller pick the result type.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T run(final EventType type, final Object... values) throws Exception {
		final Task<?> task = TaskFactory.getFactory().create(type, values);
		task.run();
		return (T) task.get();
	}

	private Item open() throws Exception {
		return run(EventType.OPEN, new File(folder, "vault.dvr"), "password1",
				EncryptionMethods.getInstance().get((byte) 1, 128));
	}

	private File file(final String name, final int length) throws Exception {
		return Files.write(new File(folder, name).toPath(), new byte[length]).toFile();
	}

	@Test
	void factoryBuildsAndRunsTasks() throws Exception {
		final Item root = open();
		assertNull(root.getId());
		assertEquals("vault.dvr", root.getName());
		final Item directory = run(EventType.ADDDIRECTORY, "docs", null);
		// The cast passes null as one argument instead of a null varargs array. The root's listing
		// holds just the new directory.
		assertEquals(List.of(directory), run(EventType.FILTER, (String) null));
	}

	@Test
	void importReportsFailedFiles() throws Exception {
		open();
		final File file = file("a.txt", 10);
		// The type witness is needed because isEmpty gives T nothing to infer from. The second
		// import of the same file returns its failure as a notification instead of throwing.
		assertTrue(this.<List<Notification>> run(EventType.IMPORT, List.of(file), null).isEmpty());
		final List<Notification> list = run(EventType.IMPORT, List.of(file), null);
		assertEquals(List.of(new Notification(Messages.getMessages().format(MessageType.ERROR, "FILE_NOT_IMPORTED",
				file.getPath(), "Already exists: a.txt"))), list);
	}

	@Test
	void repositoryInformationFollowsLabels() throws Exception {
		open();
		run(EventType.ADDDIRECTORY, "docs", null);
		run(EventType.IMPORT, List.of(file("a.txt", 10)), null);
		final List<String> list = run(EventType.REPOSITORYINFORMATION);
		assertEquals(7, list.size());
		assertEquals("vault.dvr", list.get(0));
		assertEquals("AES 128-bit", list.get(1));
		assertEquals(FileSizeUtility.getFileSize(new File(folder, "vault.dvr").length()), list.get(3));
		assertEquals(List.of("1", "1", Messages.getMessages().get(MessageType.LABEL, "NO")), list.subList(4, 7));
	}

	@Test
	void storageGivesActiveDeletedAndLimit() throws Exception {
		open();
		run(EventType.IMPORT, List.of(file("a.txt", 5), file("b.txt", 3)), null);
		final Item deleted = RepositoryModel.getModel().search((String) null, "b.txt").get(0);
		run(EventType.DELETE, List.of(deleted.getId()));
		// a.txt stays active with 5 bytes, deleted b.txt counts 3, and the licence limit comes
		// last.
		assertEquals(List.of(5L, 3L, License.getInstance().getLimit().getLimit()), run(EventType.STORAGE));
	}
}
