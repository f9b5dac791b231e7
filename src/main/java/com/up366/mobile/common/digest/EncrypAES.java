package com.up366.mobile.common.digest;

import java.security.GeneralSecurityException;

/**
 * The AES cipher of the app's encrypted settings (EncryptFile.encryptString / decryptorString).
 * Its key is not in this tree, so it encrypts and decrypts nothing: each call fails, and
 * EncryptFile keeps the text as it is, as the plain settings of this tree need.
 */
public class EncrypAES {

	public byte[] encrytor(String text) throws GeneralSecurityException {
		throw new GeneralSecurityException("no key for the settings cipher");
	}

	public byte[] decryptor(byte[] data) throws GeneralSecurityException {
		throw new GeneralSecurityException("no key for the settings cipher");
	}
}
