/*
 * Checks AesDecryptor against the JDK's own AES/CBC cipher with no padding. Text is encrypted here
 * with the same key and IV, written as lowercase hex, and must decrypt back byte for byte. Also
 * checks that hexToBytes reads two characters per byte and gives null for a one-character string.
 */
package app.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AesDecryptorTest {
	static final String IV = "fedcba9876543210";
	static final String KEY = "0123456789abcdef";

	@Test
	public void decryptsHexTextBack() throws Exception {
		// The text is exactly 32 bytes, two 16-byte AES blocks, because NoPadding rejects input
		// that is not a whole number of blocks.
		byte[] plain = "thirty-two bytes of plain text!!".getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"), new IvParameterSpec(IV.getBytes()));
		StringBuilder hex = new StringBuilder();
		for (byte b : cipher.doFinal(plain)) {
			// %02x keeps the leading zero, so every byte becomes exactly two hex digits.
			hex.append(String.format("%02x", b));
		}
		assertArrayEquals(plain, new AesDecryptor(IV, KEY).decrypt(hex.toString()));
	}

	@Test(expected = Exception.class)
	public void emptyTextThrows() throws Exception {
		new AesDecryptor(IV, KEY).decrypt("");
	}

	@Test
	public void hexToBytesReadsPairsAndRefusesOneCharacter() {
		// "0a" is 10, and "ff" is 255, which is -1 as a signed Java byte.
		assertArrayEquals(new byte[] {10, -1}, AesDecryptor.hexToBytes("0aff"));
		assertNull(AesDecryptor.hexToBytes("a"));
	}
}
