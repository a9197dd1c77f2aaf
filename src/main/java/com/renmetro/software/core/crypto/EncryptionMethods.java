package com.renmetro.software.core.crypto;

import java.util.List;

/**
 * The encryption methods a new repository may use; algorithm id 1 is the repository's AES.
 */
public class EncryptionMethods {

	private static final EncryptionMethods instance = new EncryptionMethods();

	/**
	 * List.of gives an unmodifiable list, so list() hands it out as is.
	 */
	private final List<EncryptionMethod> methods = List.of(new EncryptionMethod("AES", (byte) 1, 128),
			new EncryptionMethod("AES", (byte) 1, 256));

	public static final EncryptionMethods getInstance() {
		return instance;
	}

	/**
	 * Returns null when no method has that algorithm and key length.
	 */
	public EncryptionMethod get(final Byte algorithmId, final Integer keyLength) {
		// A null id or length matches nothing, so the result is null.
		return methods.stream()
				.filter(method -> method.getAlgorithmId().equals(algorithmId) && method.getKeyLength().equals(keyLength))
				.findFirst().orElse(null);
	}

	public List<EncryptionMethod> list() {
		return methods;
	}
}
