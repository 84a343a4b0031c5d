/*
 * Encrypts bytes to Base64 text, and decrypts Base64 text back to a UTF-8 string, using AES. The
 * built-in key is used when the key argument is null.
 */
package ads2;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with Base64 text, the encoding the sync data and source lists travel in.
 */
public class CryptoUtils {
    private static final String APP_KEY = "yaunbog.mbook.16";

    public static String encrypt(byte[] data, String key) {
        try {
            // NO_WRAP gives a single line. For example, 5 bytes pad to one 16-byte block, which
            // encodes to 24 characters; exactly 16 bytes pad to 32, which encode to 44.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text, String key) {
        try {
            // DEFAULT decoding tolerates line breaks. Any failure, such as bad Base64 or bad
            // padding, surfaces as an unchecked IllegalStateException.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A new Cipher per call means no cipher state is shared between callers. The key's UTF-8
        // bytes must be 16, 24 or 32 long, or init throws.
        cipher.init(mode, new SecretKeySpec((key == null ? APP_KEY : key).getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
