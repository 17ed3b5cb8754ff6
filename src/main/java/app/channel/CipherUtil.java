/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * unwrapped Base64 text. Both methods build the same key and IV from fixed strings, so decrypt
 * reverses only what encrypt produced. On any failure each method prints the stack trace and
 * returns its input unchanged, so callers cannot tell a failed call from a successful one by its
 * return value.
 */
package app.channel;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

    /**
     * The plaintext is converted to bytes with the platform default charset, while the key and IV
     * use UTF-8. The key and IV must each encode to 16 bytes, or init throws and the text comes
     * back unchanged. NO_WRAP keeps the Base64 output on one line.
     */
    public static String encrypt(String text) {
        String ivKey = "0000000000000000";
        String aesKey = "REPLACE_ME_KEY16";
        try {
            IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES");

            @SuppressLint("GetInstance") Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] encrypted = cipher.doFinal(text.getBytes());
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Expects NO_WRAP Base64 of ciphertext made by encrypt. Bad Base64, a wrong block length or
     * bad padding all end in the catch, and the original text is returned.
     */
    public static String decrypt(String text) {
        String ivKey = "0000000000000000";
        String aesKey = "REPLACE_ME_KEY16";
        try {
            IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES");

            @SuppressLint("GetInstance") Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            byte[] decodedBytes = Base64.decode(text, Base64.NO_WRAP);
            byte[] decrypted = cipher.doFinal(decodedBytes);
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
}
