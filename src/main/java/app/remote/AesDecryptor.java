/*
 * Decrypts a hex-encoded string with AES in CBC mode without padding, using a key and an IV built
 * from the bytes of two strings. decrypt turns the hex into bytes through hexToBytes and returns
 * the raw plaintext bytes.
 */
package app.remote;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    private Cipher cipher;
    private IvParameterSpec iv;
    private SecretKeySpec key;

    public AesDecryptor(String aes_iv, String aes_key) {
        // getBytes uses the platform default charset. init accepts the IV only if it comes out as
        // 16 bytes, and the key only if it is 16, 24 or 32 bytes.
        this.iv = new IvParameterSpec(aes_iv.getBytes());
        this.key = new SecretKeySpec(aes_key.getBytes(), "AES");
        try {
            // If this lookup fails the error is only printed and cipher stays null, so each later
            // decrypt throws a "[decrypt]" exception.
            this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    public byte[] decrypt(String text) throws Exception {
        if (text == null || text.length() == 0) {
            throw new Exception("Empty string");
        }

        try {
            // Re-initialised on every call, which resets the CBC chain to the stored IV so each
            // string decrypts independently.
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // With NoPadding the hex must decode to a multiple of 16 bytes, and the result keeps
            // any filler bytes the sender appended.
            byte[] decrypted = cipher.doFinal(hexToBytes(text));
            return decrypted;
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage());
        }
    }

    public static byte[] hexToBytes(String str){
        if (str==null) {
            return null;
        } else if (str.length() < 2) {
            return null;
        } else {
            // Each pair of hex digits becomes one byte. With an odd length the last digit is
            // ignored, so "ab7" gives one byte, 0xAB, stored as -85; input shorter than two
            // characters returns null.
            int len = str.length() / 2;
            byte[] buffer = new byte[len];
            for (int i=0; i<len; i++) {
                buffer[i] = (byte) Integer.parseInt(str.substring(i*2,i*2+2),16);
            }
            return buffer;
        }
    }
}
