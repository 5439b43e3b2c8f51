/*
 * Holds the symmetric crypto helpers the transport interceptors share. They use AES in CBC mode
 * with PKCS5 padding, with the key and the IV both given as strings and used as their UTF-8 bytes.
 * A random generator for IV strings is also provided.
 */
package io.branch.search.internal.transport;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtils {
    /**
     * Extends IOException so crypto failures take the same path as network errors. The message is
     * kept in its own field and returned by getMessage, because it is not passed to the
     * superclass.
     */
    public static class CryptoException extends IOException {
        public final String message;

        public CryptoException(String message) {
            this.message = message;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    public static byte[] decrypt(byte[] input, String iv, String encryptionKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE, iv, encryptionKey);
        return cipher.doFinal(input);
    }

    public static byte[] encrypt(byte[] input, String iv, String encryptionKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, iv, encryptionKey);
        return cipher.doFinal(input);
    }

    public static Cipher createCipher(final int opmode, String iv, String encryptionKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // AES needs a 16-byte IV, so iv must encode to exactly 16 UTF-8 bytes and the key to 16,
        // 24 or 32 bytes, or init throws. For example, a 16-character randomString result gives 16
        // bytes.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes("utf-8"));
        SecretKeySpec secretKeySpec = new SecretKeySpec(encryptionKey.getBytes("utf-8"), "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(opmode, secretKeySpec, ivParameterSpec);
        return cipher;
    }

    /**
     Generates a random string of the specified length, using letters and numbers.

     @param length int representing the length of the string to output.

     @return {@link String} that contains the random letters and numbers generated.
     */
    public static String randomString(final int length) {
        // SecureRandom picks each character uniformly from the 62 digits and letters. A length of
        // 0 gives an empty string, and a negative length makes the StringBuilder constructor
        // throw.
        Random random = new SecureRandom();
        final String letters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            result.append(letters.charAt(random.nextInt(letters.length())));
        }
        return result.toString();
    }
}
