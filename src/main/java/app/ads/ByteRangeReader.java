/*
 * Contract for reading a byte range given an offset, a length and a buffer.
 */
package app.ads;

public interface ByteRangeReader {
    byte[] read(int offset, int length, byte[] buffer);
}
