/*
 * Exercises the repository model against a real repository file in a temporary folder. Each test
 * starts from a freshly opened repository, and the after-each step makes the file writable again
 * and closes it. Tests cover import, export, move, rename, tagging, search, delete and restore,
 * compression, password change, verification and locking. Results are checked through the model's
 * filter and search methods and a Progress that sums the steps it receives. Helpers write plain
 * files into the temporary folder and map items to names or ids for comparison.
 */
package com.renmetro.software.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renmetro.core.logger.Progressable;
import com.renmetro.lib.repository.FileItem;
import com.renmetro.lib.repository.Item;
import com.renmetro.lib.repository.exception.CircularPathException;
import com.renmetro.lib.repository.exception.InvalidPassphraseException;
import com.renmetro.lib.repository.exception.InvalidRepositoryException;
import com.renmetro.lib.repository.exception.SamePathException;
import com.renmetro.software.core.License;
import com.renmetro.software.core.crypto.EncryptionMethods;
import com.renmetro.software.core.exception.MaxStorageException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The model jobs, through RepositoryModel as the program's tasks call it.
 */
class RepositoryModelTest {

	/**
	 * The password used to create the repository and to reopen it in the tests that close it.
	 */
	private static final String PASSWORD = "password1";

	private final RepositoryModel model = RepositoryModel.getModel();
	/**
	 * One Progress per test, shared by all its calls, so value accumulates across imports.
	 */
	private final Progress progress = new Progress();

	@TempDir
	Path folder;
	private File source;

	@BeforeEach
	void create() throws Exception {
		source = folder.resolve("vault.dv").toFile();
		// The first open passes an explicit encryption method. Later reopens pass null and still
		// report a 256-bit key, so the method is read back from the file.
		model.open(source, PASSWORD, EncryptionMethods.getInstance().get((byte) 1, 256));
	}

	@AfterEach
	void close() {
		// Made writable before closing, because lockAndUnlock or a failing test can leave the file
		// read-only.
		model.getSource().setWritable(true);
		model.close();
	}

	@Test
	void createAndReopen() throws Exception {
		model.addDirectory("docs", null);
		model.close();
		// A wrong password must give InvalidPassphraseException, and a plain text file must give
		// InvalidRepositoryException.
		assertThrows(InvalidPassphraseException.class, () -> model.open(source, "wrong password", null));
		File text = write("notes.txt", "no repository");
		assertThrows(InvalidRepositoryException.class, () -> model.open(text, PASSWORD, null));
		Item root = model.open(source, PASSWORD, null);
		// Without a title, the root item is named after the repository file.
		assertEquals("vault.dv", root.getName());
		// A null parent id addresses the root directory.
		assertEquals(List.of("docs"), names(model.filterActiveDirectory(null)));
		assertEquals(256, model.getEncryptionMethod().getKeyLength());
	}

	@Test
	void addFolder() throws Exception {
		Item docs = model.addDirectory("docs", null);
		model.addDirectory("2026", docs.getId());
		assertEquals(List.of("2026"), names(model.filterActiveDirectory(docs.getId())));
		// A second directory with the same name under the same parent is refused with
		// SamePathException.
		assertThrows(SamePathException.class, () -> model.addDirectory("docs", null));
	}

	@Test
	void importFilesAndFolders() throws Exception {
		File photos = folder.resolve("photos").toFile();
		photos.mkdir();
		write("photos/a.jpg", "jpeg");
		File b = write("b.txt", "text");
		// A fully successful import is expected to return an empty list.
		assertTrue(model.importFiles(List.of(photos, b), null, progress).isEmpty());
		assertEquals(List.of("photos", "b.txt"), names(model.filterActiveDirectory(null)));
		Item album = model.filterActiveDirectory(null).get(0);
		assertEquals(List.of("a.jpg"), names(model.filterActiveDirectory(album.getId())));
		// The progress sums the imported bytes: 4 for "jpeg" plus 4 for "text" gives 8.
		assertEquals(8L, progress.value);

		// A folder that cannot be listed, as one without read permission.
		File locked = new File(folder.toFile(), "locked") {
			@Override
			public File[] listFiles() {
				return null;
			}
		};
		locked.mkdir();
		assertThrows(IOException.class, () -> model.importFiles(List.of(locked), null, progress));

		File big = folder.resolve("big.bin").toFile();
		try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
			// setLength makes the file exactly as long as the licence limit. Added to the 8 bytes
			// already stored, it exceeds the limit and the import is refused with
			// MaxStorageException.
			file.setLength(License.getInstance().getLimit().getLimit());
		}
		assertThrows(MaxStorageException.class, () -> model.importFiles(List.of(big), null, progress));
	}

	@Test
	void export() throws Exception {
		importDocs();
		File out = folder.resolve("out").toFile();
		out.mkdir();
		// Exporting the root's items into out must recreate the folder, so the file appears at
		// docs/a.txt.
		model.exportFiles(ids(model.filterActiveDirectory(null)), out, progress);
		assertEquals("alpha", Files.readString(out.toPath().resolve("docs/a.txt")));
	}

	@Test
	void deleteAndRestore() throws Exception {
		importDocs();
		List<String> ids = ids(model.filterActiveDirectory(null));
		// Deleting the folder also takes its file out of the active files. Only the folder is
		// listed as deleted, and the deleted length is the 5 bytes of "alpha".
		model.delete(ids, progress);
		assertTrue(model.filterActiveFiles().isEmpty());
		assertEquals(List.of("docs"), names(model.searchDeleted("")));
		assertEquals(5L, model.getDeletedFilesLength());
		// Restoring the same ids with null as the second argument makes a.txt active again and
		// empties the deleted list.
		model.restore(ids, null, progress);
		assertEquals(List.of("a.txt"), names(model.filterActiveFiles()));
		assertTrue(model.searchDeleted("").isEmpty());
	}

	@Test
	void moveAndCircularPath() throws Exception {
		Item docs = model.addDirectory("docs", null);
		Item old = model.addDirectory("old", docs.getId());
		model.importFiles(List.of(write("a.txt", "alpha")), null, progress);
		List<String> file = ids(model.filterActiveFiles());
		model.move(file, old.getId(), progress);
		assertEquals(List.of("a.txt"), names(model.filterActiveDirectory(old.getId())));
		// The first entry of the path is skipped; the next three must be the two folders and the
		// file.
		assertEquals(List.of("docs", "old", "a.txt"), names(model.getURL(file.get(0))).subList(1, 4));
		// Moving docs into its own child old would create a cycle, so the move is refused with
		// CircularPathException.
		assertThrows(CircularPathException.class, () -> model.move(List.of(docs.getId()), old.getId(), progress));
	}

	@Test
	void rename() throws Exception {
		Item docs = model.addDirectory("docs", null);
		model.addDirectory("music", null);
		model.rename(docs.getId(), "papers");
		assertEquals(List.of("papers", "music"), names(model.filterActiveDirectories()));
		// Renaming to a sibling's name is refused with SamePathException.
		assertThrows(SamePathException.class, () -> model.rename(docs.getId(), "music"));
	}

	@Test
	void tagsAndSearch() throws Exception {
		model.importFiles(List.of(write("a.txt", "a"), write("b.txt", "b")), null, progress);
		List<String> ids = ids(model.filterActiveFiles());
		// Both files get the work and year tags. Then only the second file has work replaced by
		// home, leaving "year=2026, home".
		model.updateTags("", "work, year=2026", ids);
		model.updateTags("work", "home", ids.subList(1, 2));
		// Searching "WORK" finds only the first file, so tag search ignores case; "year" matches
		// the year tag on both files.
		assertEquals(List.of("a.txt"), names(model.search((String) null, "WORK")));
		assertEquals(List.of("a.txt", "b.txt"), names(model.search((String) null, "year")));
		assertEquals("year=2026, home", model.filterActiveFiles().get(1).getProperties().getProperty("tags"));
	}

	@Test
	void searchByExtensionAndRecent() throws Exception {
		model.importFiles(List.of(write("a.jpg", "a"), write("b.PNG", "b"), write("c.txt", "c")), null, progress);
		// "png" matches b.PNG, so extensions also match regardless of case; the second search
		// keeps only names matching "b".
		assertEquals(List.of("a.jpg", "b.PNG"), names(model.search(new String[] { "jpg", "png" }, "")));
		assertEquals(List.of("b.PNG"), names(model.search(new String[] { "jpg", "png" }, "b")));
		assertEquals(List.of("a.jpg", "b.PNG", "c.txt"), names(model.searchRecent(null)));
	}

	@Test
	void compress() throws Exception {
		// 30,000 bytes of repeated text, so compression must shrink the repository file, and the
		// content must read back unchanged.
		model.importFiles(List.of(write("a.txt", "abc".repeat(10000))), null, progress);
		long length = source.length();
		model.compress(progress);
		assertTrue(model.isCompressed());
		assertTrue(source.length() < length);
		assertEquals("abc".repeat(10000), read(model.filterActiveFiles().get(0)));
	}

	@Test
	void updatePassword() throws Exception {
		model.importFiles(List.of(write("a.txt", "alpha")), null, progress);
		// After the password change the old password must be refused on reopen.
		model.updatePassword("new password".getBytes(), progress);
		model.close();
		assertThrows(InvalidPassphraseException.class, () -> model.open(source, PASSWORD, null));
		model.open(source, "new password", null);
		assertEquals("alpha", read(model.filterActiveFiles().get(0)));
	}

	@Test
	void verifyReportsDamage() throws Exception {
		model.importFiles(List.of(write("a.txt", "alpha".repeat(1000))), null, progress);
		// An empty list means no damage was found; after one bit of the stored data flips, exactly
		// one entry must be reported.
		assertTrue(model.verify(progress).isEmpty());
		model.close();
		byte[] bytes = Files.readAllBytes(source.toPath());
		// The stored data lie between the header and the index at the file's end, so the middle
		// byte of a repository holding one larger file is one of them.
		bytes[bytes.length / 2] ^= 1;
		Files.write(source.toPath(), bytes);
		model.open(source, PASSWORD, null);
		assertEquals(1, model.verify(progress).size());
	}

	@Test
	void lockAndUnlock() throws Exception {
		assertTrue(model.lock());
		// Locking clears the owner's write permission. This check relies on POSIX file attributes.
		assertFalse(Files.getPosixFilePermissions(source.toPath()).contains(PosixFilePermission.OWNER_WRITE));
		assertTrue(model.unlock());
		assertTrue(Files.getPosixFilePermissions(source.toPath()).contains(PosixFilePermission.OWNER_WRITE));
	}

	@Test
	void failedWriteIsTakenBack() throws Exception {
		Path file = folder.resolve("moved.dv");
		// The repository is moved away and a directory takes its path, so the write for the new
		// folder fails.
		Files.move(source.toPath(), file);
		// A folder where the repository was: the write fails as on a locked repository.
		source.mkdir();
		assertThrows(IOException.class, () -> model.addDirectory("x", null));
		source.delete();
		Files.move(file, source.toPath());
		model.importFiles(List.of(write("a.txt", "alpha")), null, progress);
		// After the file is moved back, only a.txt is listed, so the failed folder "x" was not
		// kept in the model.
		assertEquals(List.of("a.txt"), names(model.filterActiveDirectory(null)));
	}

	@Test
	void title() throws Exception {
		model.updateTitle("Family");
		model.close();
		// The title is stored in the repository and becomes the root's name on reopen.
		assertEquals("Family", model.open(source, PASSWORD, null).getName());
	}

	@Test
	void licenceRefusedStaysBasic() {
		// A refused key leaves the limit at BASIC and stores no product key.
		assertFalse(License.getInstance().activate("ABCD-EFGH"));
		assertEquals(License.Limit.BASIC, License.getInstance().getLimit());
		assertEquals(null, License.getInstance().getProductKey());
	}

	/**
	 * Imports a folder "docs" holding "a.txt" into the root.
	 */
	private void importDocs() throws Exception {
		File docs = folder.resolve("docs").toFile();
		docs.mkdir();
		write("docs/a.txt", "alpha");
		model.importFiles(List.of(docs), null, progress);
	}

	private File write(String name, String text) throws Exception {
		return Files.writeString(folder.resolve(name), text).toFile();
	}

	private String read(Item item) throws Exception {
		// read returns a list whose second element holds the file's bytes, decoded here with the
		// default charset.
		return new String((byte[]) model.read((FileItem) item, progress).get(1));
	}

	private static List<String> names(List<Item> items) {
		return items.stream().map(Item::getName).collect(Collectors.toList());
	}

	private static List<String> ids(List<Item> items) {
		return items.stream().map(Item::getId).collect(Collectors.toList());
	}

	/**
	 * update adds each step to value; the maximum is stored but never checked, and log messages
	 * are dropped.
	 */
	private static class Progress implements Progressable {
		long maximum;
		long value;

		public void setMaximum(long maximum) {
			this.maximum = maximum;
		}

		public long getMaximum() {
			return maximum;
		}

		public void update(long step) {
			value += step;
		}

		public void log(String message) {
		}
	}
}
