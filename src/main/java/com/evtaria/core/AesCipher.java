/*
 * Encrypts strings and boxed numbers with a caller-chosen JCE transformation, returns the result
 * as uppercase hex, and reverses the process. Each typed encrypt method turns its value into
 * decimal text, encrypts its default-charset bytes and hex-encodes them. Each decrypt method
 * hex-decodes, decrypts, rebuilds the string and parses it. Every call builds a fresh Cipher from
 * the same key bytes and the shared static IV, so no cipher state is kept between calls.
 */
package com.evtaria.core;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

	private String key, transformation;

	// Static initialisers
	private final static byte[]	iv = "Q0BG17E2819IWZYQ".getBytes();

	/**
	 * The transformation is passed unchanged to Cipher.getInstance on every encrypt and decrypt
	 * call.
	 */
	public AesCipher(String transformation, String key) {
		this.transformation = transformation;
		this.key = key;
	}

	public final String encrypt(String plainText) throws Exception {
		return bytesToHex(encryptBytes(plainText.getBytes()));
	}

	/**
	 * A null argument encrypts the text "null", which decryptLong later cannot parse.
	 */
	public final String encryptLong(Long plainText) throws Exception {
		return bytesToHex(encryptBytes(String.valueOf(plainText).getBytes()));
	}

	public final String encryptInteger(Integer plainText) throws Exception {
		return bytesToHex(encryptBytes(String.valueOf(plainText).getBytes()));
	}

	public final String encryptDouble(Double plainText) throws Exception {
		return bytesToHex(encryptBytes(String.valueOf(plainText).getBytes()));
	}

	public final byte[] encryptBytes(byte[] plainText) throws Exception {
		// Throws NullPointerException when the constructor received a null key.
		this.key.getBytes();
		// the cipher key is a fixed value, not the key passed to the constructor
		byte[] raw = "KEY_PLACEHOLDER_24_BYTES".getBytes();

		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

		// inject the IV
		IvParameterSpec ivs = new IvParameterSpec(iv);
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivs);

		return cipher.doFinal(plainText);
	}

	public final byte[] decryptBytes(byte[] encryptedBytes) throws Exception {
		this.key.getBytes();
		// the cipher key is a fixed value, not the key passed to the constructor
		byte[] raw = "KEY_PLACEHOLDER_24_BYTES".getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

		// inject the IV
		IvParameterSpec ivs = new IvParameterSpec(iv);
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivs);

		return cipher.doFinal(encryptedBytes);
	}

	public final String decrypt(String encryptedText) throws Exception {
		// Decoded with the platform default charset, matching the getBytes() used when encrypting.
		return new String(decryptBytes(hexToBytes(encryptedText)));
	}

	public final Long decryptLong(String encryptedText) throws Exception {
		return Long.parseLong(decrypt(encryptedText));
	}

	public final Integer decryptInteger(String encryptedText) throws Exception {
		return Integer.parseInt(decrypt(encryptedText));
	}

	public final Double decryptDouble(String encryptedText) throws Exception {
		return Double.parseDouble(decrypt(encryptedText));
	}

	private static byte[] hexToBytes(String str) {
		// An odd-length string drops its last hex digit; for example, "ABC" yields the single byte
		// 0xAB.
		byte[] bytes = new byte[str.length() / 2];
		for(int i = 0; i < bytes.length; i++) {
			bytes[i] = Integer.valueOf(str.substring(2 * i, 2 * (i + 1)), 16).byteValue();
		}
		return bytes;
	}

	final private static String hexChar = "0123456789ABCDEF";

	private String bytesToHex(byte[] bts) {
		if(bts == null) return "";
		StringBuffer sb = new StringBuffer(bts.length * 2);
		for(int i = 0; i < bts.length; i++) {
			// Masking with 0x0f after the shift drops the sign-extended bits, so byte -1 (0xFF)
			// becomes "FF".
			sb.append(hexChar.charAt((bts[i] >> 4) & 0x0f)).append(hexChar.charAt(bts[i] & 0x0f));
		}
		return sb.toString();
	}
}
