/*
 * Lazily builds one shared holder that loads the built-in key material once and splits a 32-byte
 * block into a 16-byte AES key and a 16-byte IV. decrypt then feeds both halves to AesCipher.
 */
package com.xiaomi.utils;

import java.util.Arrays;

/**
 * 管理内部密钥
 */
public class AesKeyHolder {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed holder
     * to other threads.
     */
    private static volatile AesKeyHolder instance;

    private byte[] rawKeyMaterial;
    private byte[] aesKey;
    private byte[] iv;

    private AesKeyHolder() {
        if (rawKeyMaterial == null || rawKeyMaterial.length == 0) {
            // If loading or splitting fails, the exception is only printed and aesKey and iv stay
            // null; the instance is still cached, so every later decrypt fails inside AesCipher.
            try {
                rawKeyMaterial = AesCipher.getKey();
                aesKey = copyKeyPart(rawKeyMaterial);
                iv = copyIvPart(rawKeyMaterial);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /*! 从完整的密钥材料中提取AES密钥部分*/
    private byte[] copyKeyPart(byte[] rawKeyMaterial) {
        // For 32 bytes, indexes 0 to 15 become the key and copyIvPart takes indexes 16 to 31 as
        // the IV; any other length throws.
        if (rawKeyMaterial == null || rawKeyMaterial.length != 32) {
            throw new IllegalArgumentException("");
        }
        return Arrays.copyOfRange(rawKeyMaterial, 0, 16);
    }

    /*! 获取单例实例 */
    public static AesKeyHolder getInstance() {
        if (instance == null) {
            synchronized (AesKeyHolder.class) {
                if (instance == null) {
                    instance = new AesKeyHolder();
                }
            }
        }
        return instance;
    }

    /*! 从完整的密钥材料中提取初始化向量部分*/
    private byte[] copyIvPart(byte[] rawKeyMaterial) {
        if (rawKeyMaterial == null || rawKeyMaterial.length != 32) {
            throw new IllegalArgumentException("");
        }
        return Arrays.copyOfRange(rawKeyMaterial, 16, rawKeyMaterial.length);
    }

    /*! 使用AES解密算法解密给定的字节数据 */
    public byte[] decrypt(byte[] data) throws Exception {
        return AesCipher.decrypt(data, aesKey, iv);
    }
}
