/*
 * Stand-in for the maker's library com.renmetro.lib.repository, which cannot be had: only the
 * members this program calls, written from its callers.
 */
package com.renmetro.lib.repository;

import com.renmetro.core.logger.Progressable;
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

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An encrypted single-file repository. Header: "DVRP", version 1, algorithm id byte, key length
 * int, iteration count int, compressed flag byte, index offset long, salt length short, salt. Then
 * the data blocks, then the index up to the end of the file. The key comes from PBKDF2; every
 * block and the index are sealed with AES/GCM as a random 12-byte iv and the ciphertext. A block
 * holds up to 1 MiB of plain data, deflated first when the repository is compressed. The index
 * holds the title and the items (kind, id, parent, name, deleted flag, properties; for files the
 * plain length and the blocks). Metadata changes rewrite the index at its offset; new data goes
 * where the index was, the index after it.
 */
public class Repository {
	private static final byte[] MAGIC = { 'D', 'V', 'R', 'P', 1 };
	private static final int INDEX_POSITION = 15;
	private static final int CHUNK = 1 << 20;
	private static final SecureRandom RANDOM = new SecureRandom();

	/** A data block: offset, stored length, SHA-256 of the plain chunk. */
	private record Block(long offset, int length, byte[] checksum) {
	}

	private final File source;
	private byte algorithmId = 1;
	private int keyLength = 256;
	private int iterations = 65536;
	private byte[] salt;
	private SecretKey key;
	private boolean compressed;
	private long indexOffset;
	private String title;
	private List<Item> items = new ArrayList<>();
	private Map<String, List<Block>> blocks = new HashMap<>();
	/** The plain index as the file last took it; a write that fails takes the memory back to it. */
	private byte[] saved;

	/** Opens an existing repository. */
	public Repository(File source, byte[] passphrase) throws InvalidAlgorithmException, InvalidKeyLengthException,
			InvalidKeySpecException, InvalidPassphraseException, InvalidRepositoryException, IOException,
			NoSuchAlgorithmException {
		this.source = source;
		if (!source.isFile()) {
			throw new InvalidRepositoryException("Not a repository: " + source);
		}
		byte[] index;
		try (RandomAccessFile raf = new RandomAccessFile(source, "r")) {
			byte[] magic = new byte[MAGIC.length];
			raf.readFully(magic);
			if (!Arrays.equals(magic, MAGIC)) {
				throw new InvalidRepositoryException("Not a repository: " + source);
			}
			algorithmId = raf.readByte();
			keyLength = raf.readInt();
			iterations = raf.readInt();
			compressed = raf.readBoolean();
			indexOffset = raf.readLong();
			salt = new byte[raf.readUnsignedShort()];
			raf.readFully(salt);
			if (indexOffset < raf.getFilePointer() || raf.length() - indexOffset < 28) {
				throw new InvalidRepositoryException("Invalid index in " + source);
			}
			index = new byte[(int) (raf.length() - indexOffset)];
			raf.seek(indexOffset);
			raf.readFully(index);
		} catch (EOFException exception) {
			throw new InvalidRepositoryException("Not a repository: " + source);
		}
		checkAlgorithm(algorithmId, keyLength);
		key = deriveKey(passphrase, salt, iterations, keyLength);
		try {
			index = unseal(key, index);
		} catch (GeneralSecurityException exception) {
			throw new InvalidPassphraseException("Invalid passphrase for " + source);
		}
		try {
			readIndex(new DataInputStream(new ByteArrayInputStream(index)));
			saved = index;
		} catch (IOException exception) {
			throw new InvalidRepositoryException("Invalid index in " + source);
		}
	}

	/**
	 * Creates a new repository, replacing the file. Null arguments mean defaults (AES, 256 bits,
	 * random 16-byte salt, 65536 iterations); every block gets its own random iv, so iv is unused.
	 */
	public Repository(File source, byte[] passphrase, Byte algorithmId, byte[] salt, Integer iterations, byte[] iv,
			Integer keyLength) throws InvalidAlgorithmException, InvalidKeyLengthException, InvalidKeySpecException,
			InvalidPassphraseException, InvalidRepositoryException, IOException, NoSuchAlgorithmException {
		this.source = source;
		this.algorithmId = algorithmId == null ? this.algorithmId : algorithmId;
		this.keyLength = keyLength == null ? this.keyLength : keyLength;
		this.iterations = iterations == null ? this.iterations : iterations;
		this.salt = salt == null ? random(16) : salt.clone();
		checkAlgorithm(this.algorithmId, this.keyLength);
		key = deriveKey(passphrase, this.salt, this.iterations, this.keyLength);
		try (RandomAccessFile raf = new RandomAccessFile(source, "rw")) {
			indexOffset = writeHeader(raf, this.salt, false);
			saved = writeIndex(raf, indexOffset, key, blocks);
		}
	}

	public synchronized List<Item> list() throws IOException {
		return new ArrayList<>(items);
	}

	public synchronized Item addDirectory(String name, String parent)
			throws IdNotFoundException, InvalidDirectoryException, InvalidNameException, IOException, SamePathException {
		List<Item> active = filter(items, filterActive());
		checkItem(active, parent, true);
		checkDirectory(active, parent);
		checkName(name);
		checkExistence(active, name, parent, null);
		Item item = new DirectoryItem(UUID.randomUUID().toString(), parent, name);
		items.add(item);
		save();
		return item;
	}

	public synchronized void setName(String id, String name)
			throws IdNotFoundException, InvalidNameException, IOException, SamePathException {
		checkItem(items, id, false);
		checkName(name);
		Item item = find(items, id);
		checkExistence(items, name, item.getParent(), id);
		item.setName(name);
		save();
	}

	public synchronized void setParent(String id, String parent)
			throws CircularPathException, IdNotFoundException, InvalidDirectoryException, IOException, SamePathException {
		List<Item> active = filter(items, filterActive());
		checkItem(active, id, false);
		checkItem(active, parent, true);
		checkDirectory(active, parent);
		checkExistence(active, find(items, id).getName(), parent, id);
		checkCircularPath(active, parent, id);
		find(items, id).setParent(parent);
		save();
	}

	public synchronized void setProperties(String id, Properties properties) throws IdNotFoundException, IOException {
		checkItem(items, id, false);
		find(items, id).setProperties(properties);
		save();
	}

	public synchronized String getTitle() throws IOException {
		return title;
	}

	public synchronized void setTitle(String title) throws IOException {
		this.title = title;
		save();
	}

	public File getSource() {
		return source;
	}

	public synchronized Long getLastModified() throws IOException {
		return source.lastModified();
	}

	public synchronized Byte getAlgorithmId() throws IOException {
		return algorithmId;
	}

	public synchronized Integer getKeyLength() throws IOException {
		return keyLength;
	}

	public synchronized Boolean isCompressed() throws IOException {
		return compressed;
	}

	/** The stored bytes of all data blocks. */
	public synchronized Long getTotalLength() throws IOException {
		return blocks.values().stream().flatMap(List::stream).mapToLong(Block::length).sum();
	}

	/** Stores each file under its parent id; the files that fail are returned with their exception. */
	public synchronized Map<File, Exception> writeBatch(Map<File, String> files, Progressable progressable)
			throws IdNotFoundException, InvalidDirectoryException, InvalidFileException, InvalidNameException,
			IOException, SamePathException {
		Map<File, Exception> failed = new LinkedHashMap<>();
		List<Item> active = filter(items, filterActive());
		byte[] buffer = new byte[CHUNK];
		try (RandomAccessFile raf = new RandomAccessFile(source, "rw")) {
			raf.seek(indexOffset);
			for (Map.Entry<File, String> entry : files.entrySet()) {
				File file = entry.getKey();
				String parent = entry.getValue();
				long start = raf.getFilePointer();
				try (InputStream in = new FileInputStream(file)) {
					checkItem(active, parent, true);
					checkDirectory(active, parent);
					checkName(file.getName());
					checkExistence(active, file.getName(), parent, null);
					List<Block> list = new ArrayList<>();
					long length = 0;
					for (int read; (read = in.readNBytes(buffer, 0, CHUNK)) > 0; length += read) {
						byte[] plain = Arrays.copyOf(buffer, read);
						byte[] stored = seal(key, compressed ? deflate(plain) : plain);
						list.add(new Block(raf.getFilePointer(), stored.length, sha256(plain)));
						raf.write(stored);
						progressable.update(read);
					}
					Item item = new FileItem(UUID.randomUUID().toString(), parent, file.getName(), length);
					items.add(item);
					active.add(item);
					blocks.put(item.getId(), list);
				} catch (Exception exception) {
					raf.seek(start);
					failed.put(file, exception);
				}
			}
			indexOffset = raf.getFilePointer();
			saved = writeIndex(raf, indexOffset, key, blocks);
		} catch (IOException exception) {
			undo();
			throw exception;
		}
		return failed;
	}

	public synchronized void read(FileItem item, OutputStream out, Progressable progressable)
			throws CorruptedDataException, IdNotFoundException, IOException {
		readData(checkFile(item), out, progressable);
	}

	public synchronized void read(FileItem item, File file, Progressable progressable)
			throws CorruptedDataException, IdNotFoundException, IOException {
		FileItem stored = checkFile(item);
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
			readData(stored, out, progressable);
		}
	}

	/** Decrypts and checks every block of the file, writing nothing. */
	public synchronized void verify(FileItem item) throws CorruptedDataException, IOException {
		readData(item, null, null);
	}

	/** Marks the items and everything below them deleted. */
	public synchronized void delete(List<String> ids, Progressable progressable) throws IdNotFoundException, IOException {
		for (String id : ids) {
			checkItem(items, id, false);
		}
		mark(subTree(ids), true, progressable);
	}

	/** Clears the deleted mark of the items and everything below them; puts the items in parent. */
	public synchronized void restore(List<String> ids, String parent, Progressable progressable)
			throws IdNotFoundException, InvalidDirectoryException, IOException, SamePathException {
		List<Item> active = filter(items, filterActive());
		checkItem(active, parent, true);
		checkDirectory(active, parent);
		for (String id : ids) {
			checkItem(items, id, false);
			checkExistence(active, find(items, id).getName(), parent, id);
			// A placeholder, so two restored items with one name clash too.
			active.add(new DirectoryItem(id, parent, find(items, id).getName()));
		}
		Set<Item> tree = subTree(ids);
		ids.forEach(id -> find(items, id).setParent(parent));
		mark(tree, false, progressable);
	}

	/** Re-encrypts everything under a key from the new passphrase and a new salt. */
	public synchronized void updatePassphrase(byte[] passphrase, Progressable progressable)
			throws CorruptedDataException, InvalidAlgorithmException, InvalidKeyLengthException, InvalidKeySpecException,
			InvalidPassphraseException, InvalidRepositoryException, IOException, NoSuchAlgorithmException {
		byte[] newSalt = random(16);
		if (getTotalLength() == 0L) {
			progressable.setMaximum(1L);
			progressable.update(1L);
		}
		rewrite(deriveKey(passphrase, newSalt, iterations, keyLength), newSalt, compressed, progressable);
	}

	/** Rewrites the file with all data deflated; later writes are deflated too. */
	public synchronized void compress(Progressable progressable) throws CorruptedDataException,
			InvalidAlgorithmException, InvalidKeyLengthException, InvalidKeySpecException, InvalidPassphraseException,
			InvalidRepositoryException, IOException, NoSuchAlgorithmException {
		rewrite(key, salt, true, progressable);
	}

	public static Item find(List<Item> items, String id) {
		return id == null ? null : items.stream().filter(item -> id.equals(item.getId())).findFirst().orElse(null);
	}

	public static List<Item> filter(List<Item> items, Filter... filters) {
		return items.stream().filter(item -> Arrays.stream(filters).allMatch(filter -> filter.accept(item)))
				.collect(Collectors.toCollection(ArrayList::new));
	}

	public static Filter filterActive() {
		return item -> !item.isDeleted();
	}

	public static Filter filterDeleted() {
		return Item::isDeleted;
	}

	public static Filter filterFileItem() {
		return item -> item instanceof FileItem;
	}

	public static Filter filterDirectoryItem() {
		return item -> item instanceof DirectoryItem;
	}

	public static Filter filterDirectory(String parent) {
		return item -> Objects.equals(parent, item.getParent());
	}

	/**
	 * Whether ancestorId lies strictly above id; the root (null) lies above everything.
	 */
	public static boolean isAncestor(List<Item> items, String id, String ancestorId) {
		if (ancestorId == null) {
			return true;
		}
		for (Item item = find(items, id); item != null && item.getParent() != null;
				item = find(items, item.getParent())) {
			if (item.getParent().equals(ancestorId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For each id, the topmost item of the unbroken chain of deleted items above it (or itself),
	 * without repeats.
	 */
	public static List<String> getAncestors(List<Item> items, List<String> ids) {
		Set<String> result = new LinkedHashSet<>();
		for (String id : ids) {
			Item item = find(items, id);
			for (Item parent; item != null && (parent = find(items, item.getParent())) != null
					&& parent.isDeleted(); item = parent) {
				id = parent.getId();
			}
			result.add(id);
		}
		return new ArrayList<>(result);
	}

	public static long getTotalLength(List<Item> items) {
		return filter(items, filterFileItem()).stream().mapToLong(item -> ((FileItem) item).getLength()).sum();
	}

	public static void checkItem(List<Item> items, String id, boolean rootAllowed) throws IdNotFoundException {
		if (id == null ? !rootAllowed : find(items, id) == null) {
			throw new IdNotFoundException("Item not found: " + id);
		}
	}

	public static void checkDirectory(List<Item> items, String id) throws InvalidDirectoryException {
		if (id != null && !(find(items, id) instanceof DirectoryItem)) {
			throw new InvalidDirectoryException("Not a directory: " + id);
		}
	}

	public static void checkExistence(List<Item> items, String name, String parent, String exceptId)
			throws SamePathException {
		for (Item item : items) {
			if (!item.isDeleted() && Objects.equals(parent, item.getParent()) && Objects.equals(name, item.getName())
					&& !Objects.equals(exceptId, item.getId())) {
				throw new SamePathException("Already exists: " + name);
			}
		}
	}

	public static void checkCircularPath(List<Item> items, String parent, String id) throws CircularPathException {
		if (parent != null && (parent.equals(id) || isAncestor(items, parent, id))) {
			throw new CircularPathException("Cannot move into itself: " + id);
		}
	}

	private static void checkName(String name) throws InvalidNameException {
		if (name == null || name.isBlank() || name.contains("/") || name.contains("\\") || name.matches("\\.\\.?")) {
			throw new InvalidNameException("Invalid name: " + name);
		}
	}

	private static void checkAlgorithm(byte algorithmId, int keyLength)
			throws InvalidAlgorithmException, InvalidKeyLengthException {
		if (algorithmId != 1) {
			throw new InvalidAlgorithmException("Unknown algorithm: " + algorithmId);
		}
		if (keyLength != 128 && keyLength != 192 && keyLength != 256) {
			throw new InvalidKeyLengthException("Invalid key length: " + keyLength);
		}
	}

	private FileItem checkFile(FileItem item) throws IdNotFoundException {
		if (!(find(items, item.getId()) instanceof FileItem stored)) {
			throw new IdNotFoundException("Item not found: " + item.getId());
		}
		return stored;
	}

	/** The items with the given ids and everything below them. */
	private Set<Item> subTree(List<String> ids) {
		Set<Item> tree = new LinkedHashSet<>();
		for (String id : ids) {
			tree.add(find(items, id));
			tree.addAll(filter(items, item -> isAncestor(items, item.getId(), id)));
		}
		return tree;
	}

	private void mark(Set<Item> tree, boolean deleted, Progressable progressable) throws IOException {
		progressable.setMaximum(tree.size());
		for (Item item : tree) {
			item.setDeleted(deleted);
			progressable.update(1L);
		}
		save();
	}

	private void readData(FileItem item, OutputStream out, Progressable progressable)
			throws CorruptedDataException, IOException {
		try (RandomAccessFile raf = new RandomAccessFile(source, "r")) {
			for (Block block : blocks.getOrDefault(item.getId(), List.of())) {
				byte[] plain = load(raf, block, item);
				if (compressed) {
					try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(plain))) {
						plain = in.readAllBytes();
					} catch (ZipException | EOFException exception) {
						plain = null;
					}
				}
				if (plain == null || !Arrays.equals(sha256(plain), block.checksum)) {
					throw new CorruptedDataException("Corrupted data in " + item.getName());
				}
				if (out != null) {
					out.write(plain);
					progressable.update(plain.length);
				}
			}
		}
	}

	/** Reads and decrypts one block as stored (deflated when the repository is compressed). */
	private byte[] load(RandomAccessFile raf, Block block, Item item) throws CorruptedDataException, IOException {
		byte[] stored = new byte[block.length];
		raf.seek(block.offset);
		raf.readFully(stored);
		try {
			return unseal(key, stored);
		} catch (GeneralSecurityException exception) {
			throw new CorruptedDataException("Corrupted data in " + item.getName());
		}
	}

	/** Copies every block into a new file under the given key and replaces the source with it. */
	private void rewrite(SecretKey newKey, byte[] newSalt, boolean deflate, Progressable progressable)
			throws CorruptedDataException, IOException {
		long total = getTotalLength();
		if (total > 0) {
			progressable.setMaximum(total);
		}
		File temp = File.createTempFile("repository", ".tmp", source.getAbsoluteFile().getParentFile());
		Map<String, List<Block>> moved = new HashMap<>();
		long offset;
		byte[] index;
		try {
			try (RandomAccessFile in = new RandomAccessFile(source, "r");
					RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
				writeHeader(out, newSalt, deflate);
				for (Item item : filter(items, filterFileItem())) {
					List<Block> list = new ArrayList<>();
					for (Block block : blocks.get(item.getId())) {
						byte[] data = load(in, block, item);
						byte[] stored = seal(newKey, deflate && !compressed ? deflate(data) : data);
						list.add(new Block(out.getFilePointer(), stored.length, block.checksum));
						out.write(stored);
						progressable.update(block.length);
					}
					moved.put(item.getId(), list);
				}
				offset = out.getFilePointer();
				index = writeIndex(out, offset, newKey, moved);
			}
			Files.move(temp.toPath(), source.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			temp.delete();
		}
		key = newKey;
		salt = newSalt;
		compressed = deflate;
		blocks = moved;
		indexOffset = offset;
		saved = index;
	}

	/** Writes the header (index offset 0) at the start and returns its length. */
	private long writeHeader(RandomAccessFile raf, byte[] salt, boolean compressed) throws IOException {
		raf.setLength(0);
		raf.write(MAGIC);
		raf.writeByte(algorithmId);
		raf.writeInt(keyLength);
		raf.writeInt(iterations);
		raf.writeBoolean(compressed);
		raf.writeLong(0L);
		raf.writeShort(salt.length);
		raf.write(salt);
		return raf.getFilePointer();
	}

	/**
	 * Writes the index at offset, cuts the file after it and records the offset in the header;
	 * returns the plain index.
	 */
	private byte[] writeIndex(RandomAccessFile raf, long offset, SecretKey key, Map<String, List<Block>> blocks)
			throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		putString(out, title);
		out.writeInt(items.size());
		for (Item item : items) {
			out.writeBoolean(item instanceof FileItem);
			putString(out, item.getId());
			putString(out, item.getParent());
			putString(out, item.getName());
			out.writeBoolean(item.isDeleted());
			StringWriter properties = new StringWriter();
			if (item.getProperties() != null) {
				item.getProperties().store(properties, null);
			}
			putString(out, item.getProperties() == null ? null : properties.toString());
			if (item instanceof FileItem file) {
				out.writeLong(file.getLength());
				out.writeInt(blocks.get(item.getId()).size());
				for (Block block : blocks.get(item.getId())) {
					out.writeLong(block.offset);
					out.writeInt(block.length);
					out.write(block.checksum);
				}
			}
		}
		byte[] plain = bytes.toByteArray();
		raf.seek(offset);
		raf.write(seal(key, plain));
		raf.setLength(raf.getFilePointer());
		raf.seek(INDEX_POSITION);
		raf.writeLong(offset);
		return plain;
	}

	private void save() throws IOException {
		try (RandomAccessFile raf = new RandomAccessFile(source, "rw")) {
			saved = writeIndex(raf, indexOffset, key, blocks);
		} catch (IOException exception) {
			undo();
			throw exception;
		}
	}

	/** Takes back the changes in memory that the file did not take. */
	private void undo() throws IOException {
		items = new ArrayList<>();
		blocks = new HashMap<>();
		readIndex(new DataInputStream(new ByteArrayInputStream(saved)));
	}

	private void readIndex(DataInputStream in) throws IOException {
		title = getString(in);
		for (int count = in.readInt(); count > 0; count--) {
			boolean isFile = in.readBoolean();
			String id = getString(in);
			String parent = getString(in);
			String name = getString(in);
			boolean deleted = in.readBoolean();
			String properties = getString(in);
			Item item = isFile ? new FileItem(id, parent, name, in.readLong()) : new DirectoryItem(id, parent, name);
			if (isFile) {
				List<Block> list = new ArrayList<>();
				for (int n = in.readInt(); n > 0; n--) {
					list.add(new Block(in.readLong(), in.readInt(), in.readNBytes(32)));
				}
				blocks.put(id, list);
			}
			item.setDeleted(deleted);
			if (properties != null) {
				item.setProperties(new Properties());
				item.getProperties().load(new StringReader(properties));
			}
			items.add(item);
		}
	}

	private static void putString(DataOutputStream out, String text) throws IOException {
		byte[] bytes = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
		out.writeInt(bytes == null ? -1 : bytes.length);
		out.write(bytes == null ? new byte[0] : bytes);
	}

	private static String getString(DataInputStream in) throws IOException {
		int length = in.readInt();
		return length < 0 ? null : new String(in.readNBytes(length), StandardCharsets.UTF_8);
	}

	private static SecretKey deriveKey(byte[] passphrase, byte[] salt, int iterations, int keyLength)
			throws InvalidKeySpecException, NoSuchAlgorithmException {
		PBEKeySpec spec = new PBEKeySpec(new String(passphrase, StandardCharsets.ISO_8859_1).toCharArray(), salt,
				iterations, keyLength);
		try {
			return new SecretKeySpec(
					SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded(), "AES");
		} finally {
			spec.clearPassword();
		}
	}

	/** AES/GCM with a random 12-byte iv, which is put in front of the ciphertext. */
	private static byte[] seal(SecretKey key, byte[] plain) throws IOException {
		try {
			byte[] iv = random(12);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(iv);
			out.write(cipher.doFinal(plain));
			return out.toByteArray();
		} catch (GeneralSecurityException exception) {
			throw new IOException(exception);
		}
	}

	private static byte[] unseal(SecretKey key, byte[] sealed) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, sealed, 0, 12));
		return cipher.doFinal(sealed, 12, sealed.length - 12);
	}

	private static byte[] deflate(byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
			out.write(data);
		}
		return bytes.toByteArray();
	}

	private static byte[] sha256(byte[] data) throws IOException {
		try {
			return MessageDigest.getInstance("SHA-256").digest(data);
		} catch (NoSuchAlgorithmException exception) {
			throw new IOException(exception);
		}
	}

	private static byte[] random(int length) {
		byte[] bytes = new byte[length];
		RANDOM.nextBytes(bytes);
		return bytes;
	}
}
