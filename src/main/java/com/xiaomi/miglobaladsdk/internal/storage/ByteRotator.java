package com.xiaomi.miglobaladsdk.internal.storage;

public class ByteRotator {
    // rotates the bits of the byte left by key positions
    public static byte rotateByte(byte b, int key) {
        // Masking with 0xff stops sign extension, so the bits shifted in from the right are only
        // the byte's own; e.g. 0x81 with key 1 gives 0x03.
        int i = b & 0xff;
        return (byte) (i >>> (8 - key) | i <<  key);
    }

    /**
     * Returns a new array the same length as the input; the input is left unchanged.
     */
    public static byte[] rotateBytes(byte[] bytes, int key) {
        byte[] rotateBytes = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            rotateBytes[i] = rotateByte(bytes[i], key);
        }
        return rotateBytes;
    }
}
