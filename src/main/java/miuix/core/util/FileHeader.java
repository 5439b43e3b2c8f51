/*
 * Parses and validates the index file header, and in a second form holds a t_2 payload that is
 * detached during finalization. read checks the four-byte tag and the version, reads an entry
 * count and skips one int. It then reads that many pairs of longs into an n_2 array kept in
 * payload. kind records which constructor ran and decides what finalize does.
 */
package miuix.core.util;

import androidx.camera.core.impl.utils.n_2;

import com.fasterxml.jackson.databind.util.t_2;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public final class FileHeader {
    public static final byte[] fileTag = {73, 68, 70, 32};
    public final int kind;
    public Object payload;

    public FileHeader() {
        this.kind = 0;
    }

    public FileHeader(t_2 list) {
        this.kind = 1;
        this.payload = list;
    }

    public static FileHeader read(DataInput input) throws IOException {
        // The tag is read byte by byte and compared as a whole with fileTag, and any mismatch
        // aborts before the version is read.
        byte[] tag = new byte[4];
        for (int i = 0; i < 4; i++) {
            tag[i] = input.readByte();
        }
        if (!Arrays.equals(tag, fileTag)) {
            throw new IOException("File tag unmatched, file may be corrupt");
        } else if (input.readInt() != 2) {
            throw new IOException("File version unmatched, please upgrade your reader");
        } else {
            // Each entry is two longs, 16 bytes, which is the entrySize checked here.
            int count = checkCount(input, input.readInt(), 16);
            // This header field is read but not used.
            input.readInt();
            FileHeader header = new FileHeader();
            header.payload = new n_2[count];
            for (int i2 = 0; i2 < count; i2++) {
                long first = input.readLong();
                long second = input.readLong();
                n_2 e = new n_2();
                e.b = first;
                e.c = second;
                ((n_2[]) header.payload)[i2] = e;
            }
            return header;
        }
    }

    /**
     * Same checks as in DirectIndexedFile: the count must fit in a non-negative int, and for a
     * RandomAccessFileInput, count times entrySize must not exceed the remaining bytes.
     */
    private static int checkCount(DataInput input, long count, int entrySize) throws IOException {
        if (count < 0 || count > Integer.MAX_VALUE) {
            throw new IOException("Invalid count " + count + ", file may be corrupt");
        }
        if (input instanceof RandomAccessFileInput) {
            RandomAccessFile file = ((RandomAccessFileInput) input).file;
            if (count * entrySize > file.length() - file.getFilePointer()) {
                throw new IOException("Count " + count + " exceeds file size, file may be corrupt");
            }
        }
        return (int) count;
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        // Kind 0 only runs the superclass finalizer. Kind 1 passes the list's d and b_4 to v when
        // d is set and then clears d, and the finally block runs super.finalize on both paths.
        switch (this.kind) {
            case 0:
            default:
                super.finalize();
                return;
            case 1:
                try {
                    t_2 list = (t_2) this.payload;
                    CachedResource head = (CachedResource) list.d;
                    if (head != null) {
                        list.v(head, list.b_4);
                        list.d = null;
                        return;
                    }
                    return;
                } finally {
                    super.finalize();
                }
        }
    }
}
