/*
 * Encrypts and decrypts doubles and raw byte arrays with AES-CBC, using a key and IV split out of
 * AesCipher's seed. A single lazily built instance holds them: the first 16 seed bytes are the key
 * and the last 16 are the IV, so the seed must be exactly 32 bytes. The IV is fixed, so equal
 * inputs always encrypt to equal bytes. encryptDouble and decryptDouble mirror each other through
 * an 8-byte ByteBuffer.
 */
package com.xiaomi.miglobaladsdk.internal.process;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SecureValueCodec {

    private byte[] aesKey;
    private byte[] aesIv;
    private byte[] rawKey;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile SecureValueCodec instance = null;


    /**
     * Uses the key and IV set up by the constructor; if that setup failed, they are null and the
     * AES call throws.
     */
    public byte[] decryptBytes(byte[] bs) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return AesCipher.decrypt(bs, this.aesKey, this.aesIv);
    }

    public byte[] encryptDouble(double d2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Holds eight big-endian bytes, which AES pads to a single 16-byte block.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byteBuffer.putDouble(d2);
        return AesCipher.encrypt(byteBuffer.array(), this.aesKey, this.aesIv);
    }


    /**
     * Checks outside the lock for speed and again inside it, so two racing threads create only one
     * instance.
     */
    public static SecureValueCodec getInstance() {
        if (instance == null) {
            synchronized (SecureValueCodec.class) {
                if (instance == null) {
                    instance = new SecureValueCodec();
                }
            }
        }
        return instance;
    }

    /**
     * On a new object rawKey is still null, so the seed is always loaded here. Any failure, such
     * as a seed that is not 32 bytes, is printed and leaves aesKey and aesIv null.
     */
    private SecureValueCodec() {
        byte[] bArr = this.rawKey;
        if (bArr == null || bArr.length == 0) {
            try {
                this.rawKey = AesCipher.getSeed();
                this.aesKey = extractKey(this.rawKey);
                this.aesIv = extractIv(this.rawKey);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Takes bytes 0 to 15, a 16-byte key, which selects AES-128.
     */
    private byte[] extractKey(byte[] bArr) {
        if (bArr == null || bArr.length != 32) {
            throw new IllegalArgumentException("");
        }
        return Arrays.copyOfRange(bArr, 0, 16);
    }

    /**
     * Takes bytes 16 to 31, the 16-byte IV that CBC needs.
     */
    private byte[] extractIv(byte[] bArr) {
        if (bArr == null || bArr.length != 32) {
            throw new IllegalArgumentException("");
        }
        return Arrays.copyOfRange(bArr, 16, bArr.length);
    }

    /**
     * Reads the first eight decrypted bytes as a big-endian double; if fewer than eight bytes come
     * out, getDouble throws BufferUnderflowException.
     */
    public double decryptDouble(byte[] bArr) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        ByteBuffer byteBuffer = ByteBuffer.wrap(AesCipher.decrypt(bArr, this.aesKey, this.aesIv));
        return byteBuffer.getDouble();
    }

}
