package app.stream;

/**
 * The part of a heap buffer's backing array that holds its content: data from offset, up to limit.
 */
public final class ArraySlice {
    public final int offset;
    public final int limit;
    public final byte[] data;

    public ArraySlice(byte[] data, int offset, int limit) {
        this.data = data;
        this.offset = offset;
        this.limit = limit;
    }
}
