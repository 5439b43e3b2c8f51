/*
 * Encrypts and decrypts with AES/CBC/PKCS5Padding and Base64, building the IV from a timestamp
 * string padded with three zeros. The two encrypt methods differ only in returning Base64 bytes or
 * a String, and in signalling failure with null or an empty string. decrypt reverses either one,
 * and DataLoader calls it with the response time and SECRET_KEY. Key and IV bytes come from
 * String.getBytes with the default charset, so AES needs the key to encode to 16, 24 or 32 bytes
 * and the padded timestamp to exactly 16.
 */
package com.dalrero.repository;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {
    /**
     * Not final, so it can be reassigned at runtime; DataLoader.getSignKey returns its current
     * value.
     */
    public static String SIGN_SALT = "YOUR_SIGN_SALT";
    public final static String SECRET_KEY ="YOUR_SECRET_KEY";


    public static byte[] encryptToChar(String content, String secretKey, String timestamp) {
        if (TextUtils.isEmpty(content)
                || TextUtils.isEmpty(secretKey)
                || TextUtils.isEmpty(timestamp)) {
            return null;
        }
        try {
            // Appending three zeros turns a 13-character timestamp into the 16 bytes an AES IV
            // must have; any other length makes init throw InvalidAlgorithmParameterException,
            // which is caught and yields null.
            timestamp = timestamp +"000" ;
            byte[] raw = secretKey.getBytes();
            byte[] ivraw = timestamp.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(ivraw));
            byte[] encrypted = cipher.doFinal(content.getBytes());
            // Returns the Base64 text as ASCII bytes without line breaks, not the raw ciphertext.
            return Base64.encode(encrypted, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptToStr(String content, String secretKey, String timestamp) {
        if (TextUtils.isEmpty(content)
                || TextUtils.isEmpty(secretKey)
                || TextUtils.isEmpty(timestamp)) {
            // An empty-string result marks both bad input and any caught crypto failure, so
            // callers cannot tell the two apart.
            return "";
        }
        try {
            timestamp = timestamp +"000" ;
            byte[] raw = secretKey.getBytes();
            byte[] ivraw = timestamp.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(ivraw));
            byte[] encrypted = cipher.doFinal(content.getBytes());
            return Base64.encodeToString(encrypted,Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decrypt(String input, String key, String iv) {
        // Only input is checked; key and iv are used as given, and the same three-zero padding
        // used in encryption is needed to reproduce the IV.
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try {
            iv = iv + "000";
            byte[] raw = key.getBytes();
            byte[] ivraw = iv.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(ivraw));
            // DEFAULT decoding accepts the NO_WRAP output of the encrypt methods; malformed Base64
            // raises IllegalArgumentException, which is caught below and returns null.
            byte[] bytes = cipher.doFinal(Base64.decode(input, Base64.DEFAULT));
            return new String(bytes );
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException | AssertionError e){
            e.printStackTrace();
        }
        return null;
    }
}
