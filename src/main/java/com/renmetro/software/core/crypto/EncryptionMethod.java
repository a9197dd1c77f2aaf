/*
 * Describes one encryption choice by algorithm id and key length. toString gives its label, for
 * example "AES 256-bit" for the name AES and the length 256.
 */
package com.renmetro.software.core.crypto;

public class EncryptionMethod {

	private final String name;
	private final Byte algorithmId;
	private final Integer keyLength;

	public EncryptionMethod(String name, Byte algorithmId, Integer keyLength) {
		this.name = name;
		this.algorithmId = algorithmId;
		this.keyLength = keyLength;
	}

	public Byte getAlgorithmId() {
		return algorithmId;
	}

	public Integer getKeyLength() {
		return keyLength;
	}

	@Override
	public String toString() {
		return name + " " + keyLength + "-bit";
	}
}
