package miuix.core.util;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

/**
 * Describes one data item: its type, the byte widths of its length, offset and value fields, and
 * where its data starts.
 */
public final class DataItemDescriptor {
    // Shared read buffer for string items; taken out while in use and put back afterwards.
    public static byte[] buffer = new byte[1024];
    public long offset;
    public DirectIndexedFile$DataItemDescriptor$Type type;
    public byte lengthSize;
    public byte offsetSize;
    public byte valueSize;

    /**
     * Reads a signed big-endian value 1, 2, 4 or 8 bytes wide; any other width throws
     * IllegalArgumentException.
     */
    public static long readSized(DataInput input, int sizeof) throws IOException {
        if (sizeof == 1) {
            return (long) input.readByte();
        }
        if (sizeof == 2) {
            return (long) input.readShort();
        }
        if (sizeof == 4) {
            return (long) input.readInt();
        }
        if (sizeof == 8) {
            return input.readLong();
        }
        throw new IllegalArgumentException("Unsuppoert size " + sizeof);
    }

    /**
     * Rejects lengths outside 0..Integer.MAX_VALUE. For file-backed input, it also rejects lengths
     * needing more bytes than remain after the current position. length * elementSize fits in a
     * long, since length is at most Integer.MAX_VALUE and elementSize at most 8. Other inputs get
     * only the range check.
     */
    private static int checkedLength(DataInput input, long length, int elementSize) throws IOException {
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new IOException("Invalid length " + length + ", file may be corrupt");
        }
        if (input instanceof RandomAccessFileInput) {
            RandomAccessFile file = ((RandomAccessFileInput) input).file;
            if (length * elementSize > file.length() - file.getFilePointer()) {
                throw new IOException("Length " + length + " exceeds file size, file may be corrupt");
            }
        }
        return (int) length;
    }

    /**
     * The current position is the start of an offset table. Entry index is offsetSize bytes wide
     * and holds the element's position relative to that start. For example, offsetSize 4 and index
     * 3 put the entry at start + 12.
     */
    public Serializable readItem(SeekableDataInput input, int index) throws IOException {
        int size;
        Serializable value = null;
        byte[] buf = null;
        long start = input.position();
        // For index 0 the position already points at the first entry.
        if (index != 0) {
            input.seek(this.offsetSize * index + start);
        }
        input.seek(readSized(input, this.offsetSize) + start);
        switch (this.type) {
            case STRING:
                size = checkedLength(input, readSized(input, this.lengthSize), 1);
                // Takes the shared buffer out, so a concurrent reader allocates its own instead of
                // overwriting this one.
                synchronized (DataItemDescriptor.class) {
                    if (buffer == null || buffer.length < size) {
                        buffer = new byte[size];
                    }
                    buf = buffer;
                    buffer = null;
                }
                input.readFully(buf, 0, size);
                value = new String(buf, 0, size);
                break;
            case BYTE_ARRAY:
                byte[] tmp = new byte[checkedLength(input, readSized(input, this.lengthSize), 1)];
                input.readFully(tmp);
                value = tmp;
                break;
            case SHORT_ARRAY:
                size = checkedLength(input, readSized(input, this.lengthSize), 2);
                short[] tmp2 = new short[size];
                value = tmp2;
                for (int i = 0; i < size; i++) {
                    tmp2[i] = input.readShort();
                }
                break;
            case INTEGER_ARRAY:
                size = checkedLength(input, readSized(input, this.lengthSize), 4);
                int[] tmp3 = new int[size];
                value = tmp3;
                for (int i2 = 0; i2 < size; i2++) {
                    tmp3[i2] = input.readInt();
                }
                break;
            case LONG_ARRAY:
                size = checkedLength(input, readSized(input, this.lengthSize), 8);
                long[] tmp4 = new long[size];
                value = tmp4;
                for (int i3 = 0; i3 < size; i3++) {
                    tmp4[i3] = input.readLong();
                }
                break;
        }
        // Puts the buffer back unless another reader has already returned one at least as large.
        synchronized (DataItemDescriptor.class) {
            if (buf != null) {
                if (buffer == null || buffer.length < buf.length) {
                    buffer = buf;
                }
            }
        }
        return value;
    }

    /**
     * Scalar types give a one-element array. Other types read a count and fill slot 0 now, leaving
     * the other slots null until readItemAt loads them.
     */
    public static Object[] readValues(DataItemDescriptor desc, SeekableDataInput file) throws IOException {
        Object[] values = null;
        switch (desc.type) {
            case BYTE:
                values = new Object[]{Byte.valueOf(file.readByte())};
                break;
            case SHORT:
                values = new Object[]{Short.valueOf(file.readShort())};
                break;
            case INTEGER:
                values = new Object[]{Integer.valueOf(file.readInt())};
                break;
            case LONG:
                values = new Object[]{Long.valueOf(file.readLong())};
                break;
            case BYTE_ARRAY:
            case SHORT_ARRAY:
            case INTEGER_ARRAY:
            case LONG_ARRAY:
            case STRING:
                // The offset table that readItem starts from follows this count directly.
                values = new Object[checkedLength(file, file.readInt(), 1)];
                values[0] = desc.readItem(file, 0);
                break;
        }
        return values;
    }
}
