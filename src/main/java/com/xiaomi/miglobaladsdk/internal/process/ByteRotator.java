/*
 * Rotates the bits of single bytes, or of each byte in an array, to the left, so bits shifted off
 * the top come back in at the bottom.
 */
package com.xiaomi.miglobaladsdk.internal.process;

public abstract class ByteRotator {

    public static byte rotateLeft(byte input, int steps) {
        // Masking to 0..255 stops sign extension, so the right shift brings back only the high
        // bits. For example, 0x81 rotated by 2 gives 0x06.
        int unsignedInput = input & 0xFF;
        return (byte) ((unsignedInput << steps) | (unsignedInput >>> (8 - steps)));
    }

    public static byte[] rotateLeft(byte[] input, int steps) {
        byte[] result = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            result[i] = rotateLeft(input[i], steps);
        }
        return result;
    }
}
