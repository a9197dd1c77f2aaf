/*
 * A single shared RepositoryModel wraps one open Repository and the synthetic RootItem shown above
 * its top-level items. open() must run before any other instance method, because it assigns both
 * fields and close() sets them back to null. Most methods read the full item list through list(),
 * narrow it with Repository filter predicates, then delegate to Repository for writes. Long
 * operations take a Progressable: each method sets a maximum, advances it as work is reported, and
 * logs a completion message. When an operation reports no work, update() forces the progress to
 * complete.
 */
package com.renmetro.software.model;

import com.renmetro.core.io.FileUtility;
import com.renmetro.core.logger.Progressable;
import com.renmetro.core.util.CollectionUtility;
import com.renmetro.core.util.FileSizeUtility;
import com.renmetro.core.util.ObjectUtility;
import com.renmetro.core.util.StringUtility;
import com.renmetro.lib.repository.DirectoryItem;
import com.renmetro.lib.repository.FileItem;
import com.renmetro.lib.repository.Filter;
import com.renmetro.lib.repository.Item;
import com.renmetro.lib.repository.Repository;
import com.renmetro.lib.repository.exception.CircularPathException;
import com.renmetro.lib.repository.exception.CorruptedDataException;
import com.renmetro.lib.repository.exception.IdNotFoundException;
import com.renmetro.lib.repository.exception.InvalidAlgorithmException;
import com.renmetro.lib.repository.exception.InvalidDirectoryException;
import com.renmetro.lib.repository.exception.InvalidFileException;
import com.renmetro.lib.repository.exception.InvalidKeyLengthException;
import com.renmetro.lib.repository.exception.InvalidNameException;
import com.renmetro.lib.repository.exception.InvalidPassphraseException;
import com.renmetro.lib.repository.exception.InvalidRepositoryException;
import com.renmetro.lib.repository.exception.SamePathException;
import com.renmetro.software.core.License;
import com.renmetro.software.core.RootItem;
import com.renmetro.software.core.crypto.EncryptionMethod;
import com.renmetro.software.core.crypto.EncryptionMethods;
import com.renmetro.software.core.exception.MaxStorageException;
import com.renmetro.software.core.util.ItemUtility;
import com.renmetro.software.core.util.Utility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

public class RepositoryModel {

	/**
	 * volatile lets the double-checked locking in getModel publish a fully constructed instance to
	 * other threads.
	 */
	private static volatile RepositoryModel model = null;

	/**
	 * Assigned by open and cleared by close; every delegating method dereferences it.
	 */
	private Repository repository;
	/**
	 * The root is never part of repository.list(), so lookups that find no parent fall back to
	 * this object.
	 */
	private RootItem root;

	/**
	 * The unsynchronized first check skips locking once the instance exists; the second check
	 * inside the lock stops two threads from both constructing one.
	 */
	public static final RepositoryModel getModel() {
		if (RepositoryModel.model == null) {
			synchronized (RepositoryModel.class) {
				if (RepositoryModel.model == null) {
					RepositoryModel.model = new RepositoryModel();
				}
			}
		}
		return RepositoryModel.model;
	}

	private RepositoryModel() {
	}

	public Item addDirectory(final String name, final String parent)
			throws IdNotFoundException, InvalidDirectoryException, InvalidNameException, IOException, SamePathException {
		return repository.addDirectory(name, parent);
	}

	public void close() {
		root = null;
		repository = null;
	}

	/**
	 * If compression leaves a total length of zero, update() completes the progress bar before the
	 * success message is logged.
	 */
	public void compress(final Progressable progressable) throws CorruptedDataException, InvalidAlgorithmException,
			InvalidKeyLengthException, InvalidKeySpecException, InvalidPassphraseException, InvalidRepositoryException,
			IOException, NoSuchAlgorithmException {
		repository.compress(progressable);
		if (repository.getTotalLength() == 0L) {
			update(progressable);
		}
		progressable.log(Messages.getMessages().get(MessageType.INFO, "COMPRESSION_COMPLETED_SUCCESSFULLY"));
	}

	public void delete(final List<String> ids, final Progressable progressable)
			throws IdNotFoundException, IOException {
		progressable.log(Messages.getMessages().getEllipsis(MessageType.LABEL, "PREPARING_FOR_DELETE"));
		repository.delete(ids, progressable);
	}

	/**
	 * Ids are resolved only among active items, so an id that is missing or deleted maps to null.
	 * The maximum is the total length of every file in the selected subtrees, gathered by subList.
	 * If that total is zero, for example when only empty directories are exported, update()
	 * completes the bar.
	 */
	public void exportFiles(final List<String> ids, final File destination, final Progressable progressable)
			throws CorruptedDataException, IdNotFoundException, IOException {
		final List<Item> active = Repository.filter(list(), Repository.filterActive());
		final List<Item> list = ids.stream().map(id -> Repository.find(active, id)).collect(Collectors.toList());
		progressable
				.setMaximum(getLength(Repository.filter(subList(active, list), Repository.filterFileItem())));
		doExportFiles(active, list, destination, progressable);
		if (progressable.getMaximum() == 0L) {
			update(progressable);
		}
		progressable.log(Messages.getMessages().get(MessageType.INFO, "EXPORT_COMPLETED_SUCCESSFULLY"));
	}

	public List<Item> filterActiveDirectories() throws IOException {
		return Repository.filter(list(), Repository.filterActive(), Repository.filterDirectoryItem());
	}

	public List<Item> filterActiveDirectory(final String id) throws IOException {
		return Repository.filter(list(), Repository.filterActive(), Repository.filterDirectory(id));
	}

	public List<Item> filterActiveFiles() throws IOException {
		return Repository.filter(list(), Repository.filterActive(), Repository.filterFileItem());
	}

	public Long getActiveFilesLength() throws IOException {
		return getLength(Repository.filter(list(), Repository.filterActive()));
	}

	public Byte getAlgorithmId() throws IOException {
		return repository.getAlgorithmId();
	}

	public Long getDeletedFilesLength() throws IOException {
		return getLength(Repository.filter(list(), Repository.filterDeleted()));
	}

	public EncryptionMethod getEncryptionMethod() throws IOException {
		return EncryptionMethods.getInstance().get(getAlgorithmId(), getKeyLength());
	}

	public Integer getKeyLength() throws IOException {
		return repository.getKeyLength();
	}

	public Long getLastModified() throws IOException {
		return repository.getLastModified();
	}

	/**
	 * The root has no parent. An item whose parent id matches no listed item is treated as
	 * top-level and gets the root.
	 */
	public Item getParent(final Item item) throws IOException {
		return (root == item) ? null
				: ObjectUtility.getValueOrDefault(Repository.find(list(), item.getParent()), root);
	}

	public File getSource() {
		return repository.getSource();
	}

	/**
	 * Falls back to the source file name when the stored title is blank or cannot be read.
	 */
	public String getTitle() {
		try {
			final String title = repository.getTitle();
			return StringUtility.isBlank(title) ? repository.getSource().getName() : title;
		} catch (final IOException exception) {
			return repository.getSource().getName();
		}
	}

	/**
	 * Follows parent ids upward until an id matches no item, appends the root, then reverses the
	 * list so the path reads from root down. A file f inside top-level directory d gives [root, d,
	 * f]; an unknown id gives [root].
	 */
	public List<Item> getURL(final String id) throws IOException {
		final List<Item> list = new ArrayList<>();
		final List<Item> items = list();
		String current = id;
		Item item;
		while ((item = Repository.find(items, current)) != null) {
			list.add(item);
			current = item.getParent();
		}
		list.add(root);
		Collections.reverse(list);
		return list;
	}

	/**
	 * The license check runs against the current list before anything is written. Directories are
	 * created during doImportFiles itself, while files are only collected there and then written
	 * together by writeBatch, which returns one exception per failed file. When there are
	 * warnings, update() completes the bar.
	 */
	public Map<File, Exception> importFiles(final List<File> parents, final String target,
			final Progressable progressable) throws IdNotFoundException, InvalidDirectoryException,
			InvalidFileException, InvalidNameException, IOException, MaxStorageException, SamePathException {
		final List<Item> items = list();
		final Long importSize = FileSizeUtility.getTotalSize(parents);
		checkSize(items, importSize);
		progressable.log(Messages.getMessages().getEllipsis(MessageType.LABEL, "PREPARING_FOR_IMPORT"));
		progressable.setMaximum(importSize);
		final Map<File, String> files = doImportFiles(new LinkedHashMap<File, String>(), items, parents, target);
		final Map<File, Exception> exceptions = repository.writeBatch(files, progressable);

		if (exceptions.isEmpty()) {
			progressable.log(Messages.getMessages().get(MessageType.INFO, "IMPORT_COMPLETED_SUCCESSFULLY"));
		} else {
			update(progressable);
			progressable.log(Messages.getMessages().get(MessageType.INFO, "IMPORT_COMPLETED_WITH_WARNINGS"));
		}

		return exceptions;
	}

	public Boolean isCompressed() throws IOException {
		return repository.isCompressed();
	}

	/**
	 * Locked means the repository file is not writable on the file system, the same flag that lock
	 * and unlock change.
	 */
	public boolean isLocked() {
		return !repository.getSource().canWrite();
	}

	public List<Item> list() throws IOException {
		return repository.list();
	}

	public boolean lock() {
		return repository.getSource().setReadOnly();
	}

	/**
	 * Runs in two passes so that no item moves unless every item passes its checks first. Each
	 * item counts twice toward the maximum, once per pass; moving 3 items sets it to 6.
	 */
	public void move(final List<String> ids, final String parent, final Progressable progressable)
			throws CircularPathException, IdNotFoundException, InvalidDirectoryException, InvalidNameException,
			IOException, SamePathException {
		final List<Item> active = Repository.filter(list(), Repository.filterActive());

		Repository.checkItem(active, parent, true);
		Repository.checkDirectory(active, parent);

		final List<Item> list = ids.stream().map(id -> Repository.find(active, id)).collect(Collectors.toList());
		progressable.log(Messages.getMessages().getEllipsis(MessageType.LABEL, "PREPARING_FOR_MOVE"));
		progressable.setMaximum(list.size() * 2);

		for (final Item item : list) {
			// An id not found among active items reaches checkItem as null.
			Repository.checkItem(active, item == null ? null : item.getId(), false);
			Repository.checkExistence(active, item.getName(), parent, item.getId());
			Repository.checkCircularPath(active, parent, item.getId());
			progressable.update(1L);
		}

		for (final Item item : list) {
			repository.setParent(item.getId(), parent);
			progressable.update(1L);
		}
	}

	/**
	 * With no encryption method, the repository is opened with only source and passphrase;
	 * otherwise the algorithm id and key length come from the method. getBytes uses the platform
	 * default charset. The root is built afterwards because its name comes from getTitle, which
	 * reads the new repository.
	 */
	public Item open(final File source, final String password, final EncryptionMethod encryption)
			throws InvalidAlgorithmException, InvalidKeyLengthException, InvalidKeySpecException,
			InvalidPassphraseException, InvalidRepositoryException, IOException, NoSuchAlgorithmException {
		if (encryption == null) {
			repository = new Repository(source, password.getBytes());
		} else {
			repository = new Repository(source, password.getBytes(), encryption.getAlgorithmId(), null, null, null,
					encryption.getKeyLength());
		}
		root = new RootItem();
		root.setName(getTitle());
		root.setDeleted(false);
		return root;
	}

	/**
	 * Returns two elements: the item's parent from getParent, then the file's full contents as a
	 * byte array read into memory.
	 */
	public List<Object> read(final FileItem item, final Progressable progressable)
			throws CorruptedDataException, IdNotFoundException, IOException {
		progressable.setMaximum(item.getLength().intValue());
		final List<Object> list = new ArrayList<>();
		list.add(getParent(item));

		try (final ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			repository.read(item, out, progressable);
			list.add(out.toByteArray());
		}

		return list;
	}

	public void rename(final String id, final String name)
			throws IdNotFoundException, InvalidNameException, IOException, SamePathException {
		repository.setName(id, name);
	}

	public void restore(final List<String> ids, final String parent, final Progressable progressable)
			throws IdNotFoundException, InvalidDirectoryException, IOException, SamePathException {
		progressable.log(Messages.getMessages().getEllipsis(MessageType.LABEL, "PREPARING_FOR_RESTORE"));
		repository.restore(ids, parent, progressable);
	}

	/**
	 * Matches active items by name or tag, limited to those for which Repository.isAncestor holds
	 * with the given id.
	 */
	public List<Item> search(final String id, final String search) throws IOException {
		final List<Item> items = list();
		return Repository.filter(items, Repository.filterActive(),
				filterSearch(search), item -> Repository.isAncestor(items, item.getId(), id));
	}

	public List<Item> search(final String[] extensions, final String search) throws IOException {
		return Repository.filter(list(), Repository.filterActive(), Repository.filterFileItem(),
				item -> Utility.matches(item.getName(), extensions), filterSearch(search));
	}

	/**
	 * Finds deleted items that match the search, then returns the items for the ids given by
	 * Repository.getAncestors for those matches.
	 */
	public List<Item> searchDeleted(final String search) throws IOException {
		final List<Item> items = list();
		final List<String> ids = Repository.filter(items, Repository.filterDeleted(), filterSearch(search))
				.stream().map(item -> item.getId()).collect(Collectors.toList());
		final List<String> ancestors = Repository.getAncestors(items, ids);
		return ancestors.stream().map(id -> Repository.find(items, id)).collect(Collectors.toList());
	}

	/**
	 * Keeps at most the last 30 matches in list order; with 45 matches it returns indices 15 to
	 * 44, and with fewer than 30 it returns all of them.
	 */
	public List<Item> searchRecent(final String search) throws IOException {
		final List<Item> items = Repository.filter(list(), Repository.filterActive(), Repository.filterFileItem(),
				filterSearch(search));
		return items.subList(Math.max(0, items.size() - 30), items.size());
	}

	/**
	 * Collects each given parent together with all its descendants, children before their parent.
	 * Overlapping parents add the same items more than once.
	 */
	public List<Item> subList(final List<Item> items, final List<Item> parents) {
		final List<Item> list = new ArrayList<>();
		parents.forEach(parent -> doSubList(items, list, parent));
		return list;
	}

	public boolean unlock() {
		return repository.getSource().setWritable(true);
	}

	public void updatePassword(final byte[] password, final Progressable progressable)
			throws CorruptedDataException, InvalidAlgorithmException, InvalidKeyLengthException, InvalidKeySpecException,
			InvalidPassphraseException, InvalidRepositoryException, IOException, NoSuchAlgorithmException {
		repository.updatePassphrase(password, progressable);
	}

	/**
	 * An empty id list does nothing. Every item is checked before any tags are written, so one bad
	 * id stops the whole update.
	 */
	public void updateTags(final String oldTags, final String newTags, final List<String> ids)
			throws IdNotFoundException, IOException {
		final List<Item> active = Repository.filter(list(), Repository.filterActive());
		final List<Item> list = ids.stream().map(id -> Repository.find(active, id)).collect(Collectors.toList());
		if (CollectionUtility.empty(list)) {
			return;
		}

		for (final Item item : list) {
			Repository.checkItem(active, item == null ? null : item.getId(), false);
		}

		doUpdateTags(oldTags, newTags, list);
	}

	/**
	 * Renames the in-memory root as well, so the displayed root name matches the stored title.
	 */
	public void updateTitle(final String title) throws IOException {
		repository.setTitle(title);
		root.setName(title);
	}

	/**
	 * A corrupted file is collected and the scan continues, so one bad file never stops
	 * verification. The finally block advances progress even for a failed file. An empty
	 * repository completes the bar through update().
	 */
	public List<CorruptedDataException> verify(final Progressable progressable) throws IOException {
		final List<CorruptedDataException> list = new ArrayList<>();
		final List<Item> active = filterActiveFiles();
		if (!active.isEmpty()) {
			progressable.setMaximum(active.size());
			for (final Item item : active) {
				try {
					repository.verify((FileItem) item);
				} catch (final CorruptedDataException exception) {
					list.add(exception);
				} finally {
					progressable.update(1L);
				}
			}
		} else {
			update(progressable);
		}

		if (list.isEmpty()) {
			progressable.log(Messages.getMessages().get(MessageType.INFO, "ALL_FILES_VERIFIED_CORRECT"));
		} else {
			progressable.log(Messages.getMessages().get(MessageType.INFO, "VERIFY_COMPLETED_WITH_WARNINGS"));
		}

		return list;
	}

	/**
	 * The total covers every listed item, deleted ones included, because the list is not filtered.
	 * With 900 stored, 200 imported and a limit of 1000, the import is refused; an exact match of
	 * 1000 is allowed.
	 */
	private void checkSize(final List<Item> items, final long importSize) throws MaxStorageException {
		final long total = getLength(items);
		if (total + importSize > License.getInstance().getLimit().getLimit()) {
			throw new MaxStorageException();
		}
	}

	/**
	 * A directory is recursed into only when mkdir creates it, so a folder that already exists at
	 * the destination is skipped together with its contents. Files are read straight into the
	 * destination file.
	 */
	private void doExportFiles(final List<Item> items, final List<Item> list, final File destination,
			final Progressable progressable) throws CorruptedDataException, IdNotFoundException, IOException {
		for (final Item item : Repository.filter(list, Repository.filterActive())) {
			final File file = FileUtility.getFile(destination, item.getName());
			if (item instanceof DirectoryItem) {
				if (file.mkdir()) {
					doExportFiles(items,
							Repository.filter(items, Repository.filterActive(),
									Repository.filterDirectory(item.getId())),
							file, progressable);
				}
			} else if (item instanceof FileItem) {
				repository.read((FileItem) item, file, progressable);
			}
		}
	}

	/**
	 * Files are mapped to the id of parent, which falls back to the root when target matches no
	 * item. Directories are created under target immediately, and the recursion passes the new
	 * directory's id as the target for its children.
	 */
	private Map<File, String> doImportFiles(final Map<File, String> files, final List<Item> items,
			final List<File> parents, final String target) throws IdNotFoundException, InvalidDirectoryException,
			InvalidFileException, InvalidNameException, IOException, SamePathException {
		final Item parent = ObjectUtility.getValueOrDefault(Repository.find(items, target), root);
		for (final File file : parents) {
			if (file.isDirectory()) {
				// A local directory that cannot be listed fails the import before it is added.
				final File[] children = file.listFiles();
				if (children == null) {
					throw new IOException(file.getPath());
				}
				final Item item = addDirectory(file.getName(), target);
				// Adding the new directory to items lets the recursive find resolve it as the
				// parent of its files; without this they would fall back to the root.
				items.add(item);
				doImportFiles(files, items, Arrays.asList(children), item.getId());
			} else if (file.isFile()) {
				// The LinkedHashMap keeps the traversal order, so writeBatch receives files in the
				// order they were found.
				files.put(file, parent.getId());
			}
		}
		return files;
	}

	private void doSubList(final List<Item> items, final List<Item> list, final Item parent) {
		if (parent instanceof DirectoryItem) {
			for (final Item item : Repository.filter(items, Repository.filterDirectory(parent.getId()))) {
				doSubList(items, list, item);
			}
		}
		list.add(parent);
	}

	/**
	 * For each item, every old tag key is removed and then the new tags are added, with new values
	 * replacing existing ones. Tags {a, b} with old "a" and new "c" become {b, c}.
	 */
	private void doUpdateTags(final String oldTags, final String newTags, final List<Item> list)
			throws IdNotFoundException, IOException {
		final Map<String, String> mapOld = ItemUtility.mapTags(oldTags);
		final Map<String, String> mapNew = ItemUtility.mapTags(newTags);
		for (final Item item : list) {
			final Map<String, String> map = ItemUtility.mapTags(item);
			mapOld.forEach((key, value) -> map.remove(key));
			map.putAll(mapNew);
			// An item with no properties gets a new Properties object, so its tags can still be
			// written.
			final Properties properties = ObjectUtility.getValueOrDefault(item.getProperties(), new Properties());
			properties.put("tags", ItemUtility.getTagsAsString(map));
			repository.setProperties(item.getId(), properties);
		}
	}

	/**
	 * Matches when the search text occurs, ignoring case, in the item's name or in any tag key.
	 * Tags are only checked when properties exist.
	 */
	private boolean filterSearch(final Item item, final String search) {
		if (StringUtility.containsIgnoreCase(item.getName(), search)) {
			return true;
		} else if ((item.getProperties() != null)
				&& ItemUtility.mapTags(item).keySet().stream()
						.anyMatch(tag -> StringUtility.containsIgnoreCase(tag, search))) {
			return true;
		}

		return false;
	}

	private Filter filterSearch(final String search) {
		// A blank search accepts every item, so the callers' other filters decide the result
		// alone.
		return StringUtility.isBlank(search) ? item -> true : item -> filterSearch(item, search);
	}

	private long getLength(final List<Item> items) {
		return Repository.getTotalLength(items);
	}

	/**
	 * Sets the maximum to 1 and advances by 1, so the bar shows complete when the real work
	 * reported no progress.
	 */
	private void update(final Progressable progressable) {
		progressable.setMaximum(1L);
		progressable.update(1L);
	}
}
