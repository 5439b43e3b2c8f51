/*
 * Supplies a fixed key seed and AES/CBC/PKCS5Padding encrypt and decrypt helpers. getSeed decodes
 * an embedded string with DecodeUtils, rotates each byte left through ByteRotator and turns the
 * result back into bytes. SecureValueCodec splits that seed into a key and an IV and passes them
 * to encrypt and decrypt.
 */
package com.xiaomi.miglobaladsdk.internal.process;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCipher {


    public static byte[] getSeed() {
        byte[] seed = new byte[]{};
        try {
            String encodedSeed = "El7bFMyPlk1UW1zPyFlbiU1dEF3aWg0ezQ7MChxS3k8=";
            // Evaluates to 7 - 5 = 2, so each decoded byte is rotated left by two bits.
            int shift = Integer.valueOf("7") - 5;
            byte[] decodedSeed = DecodeUtils.decode(encodedSeed);
            String utf8EncodedSeed = new String(ByteRotator.rotateLeft(decodedSeed, shift), "UTF8");
            // If an encoding is rejected, the catch leaves seed as the empty array, so callers
            // must check its length.
            seed = utf8EncodedSeed.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return seed;
    }

    /**
     * Builds a new Cipher on every call, so calls share no state. keyBytes must be 16, 24 or 32
     * bytes and iv must be 16 bytes, or init throws. doFinal can throw when the data was not
     * encrypted with the same key and IV.
     */
    public static byte[] decrypt(byte[] data, byte[] keyBytes, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);

        return cipher.doFinal(data);
    }

    /**
     * The output is the input padded up to the next multiple of 16 bytes, with a whole extra block
     * when the input is already aligned; for example, 8 bytes become 16.
     */
    public static byte[] encrypt(byte[] data, byte[] keyBytes, byte[] iv) throws InvalidAlgorithmParameterException,InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);

        return cipher.doFinal(data);
    }

}
