package fr.nw.solmevik.base;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps a secret (the proxy password) out of plain sight in the preference store: AES with a key
 * of this application, Base64 text. An empty text stays empty.
 */
public class SimpleProtector {

	private static final SecretKeySpec KEY = new SecretKeySpec(
			"sOlm3v1k-Pr0x+Kz".getBytes(StandardCharsets.US_ASCII), "AES"); //$NON-NLS-1$ //$NON-NLS-2$

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding"); //$NON-NLS-1$
		c.init(mode, KEY);
		return c;
	}

	public static String encrypt(String text) {
		if (text == null || text.isEmpty())
			return "";
		try {
			return Base64.getEncoder().encodeToString(
					cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Throws when the text was not made by encrypt.
	 */
	public static String decrypt(String text) throws GeneralSecurityException {
		if (text == null || text.isEmpty())
			return "";
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)),
					StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new GeneralSecurityException("Not an encrypted text", e);
		}
	}
}
