/*
 * Decrypts AES data in CBC mode with PKCS5 padding, and builds the built-in key material from an
 * encoded constant. AesKeyHolder calls getKey once and splits its result into the key and IV that
 * it passes to decrypt.
 */
package com.xiaomi.utils;

import com.xiaomi.miglobaladsdk.internal.process.DecodeUtils;
import com.xiaomi.miglobaladsdk.internal.storage.ByteRotator;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密
 */
public class AesCipher {

    /**
     * AES解密
     *
     * @param data 已加密数据
     * @param key  解密密钥
     * @return 明文
     */
    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws; data whose
        // padding does not check out makes doFinal throw.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        return cipher.doFinal(data);
    }


    /**
     * 解码内置的密钥材料
     */
    public static byte[] getKey() {
        // Stays empty if the charset lookup below fails, so callers get a zero-length array
        // instead of an exception.
        byte[] bty = new byte[0];
        try {
            // Decodes the constant, rotates its bytes by a shift parsed from a string literal
            // minus five, reads the result as UTF-8 and re-encodes it as ASCII, so any non-ASCII
            // character becomes one replacement byte.
            bty = new String(ByteRotator.rotateBytes(DecodeUtils.decode("El7bFMyPlk1UW1zPyFlbiU1dEF3aWg0ezQ7MChxS3k8="), Integer.valueOf("7") - 5), "UTF8").getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bty;
    }


}
