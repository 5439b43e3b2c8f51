/*
 * An InputStream that reads one byte span out of an ApmRecord's RandomAccessFile, treating the
 * record as a ring buffer. Every position passes through wrapPosition, and a read that crosses
 * capacity continues from offset 16. The constructor starts at range.start + 4 and allows
 * range.length bytes. Each read advances position and lowers remaining.
 */
package crash.files;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class FileRangeStream extends InputStream {
    public final ApmRecord file;
    public int position;
    public int remaining;

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (buffer == null) {
            throw new NullPointerException("buffer");
        } else if ((offset | length) < 0 || length > buffer.length - offset) {
            throw new ArrayIndexOutOfBoundsException();
        } else {
            int left = this.remaining;
            if (left <= 0) {
                return -1;
            }
            // Clamped so the range is never overrun: asking for 100 bytes with 30 left reads 30.
            if (length > left) {
                length = left;
            }
            int start = this.position;
            ApmRecord record = this.file;
            int pos = record.wrapPosition(start);
            int capacity = record.capacity;
            RandomAccessFile randomAccessFile = record.raf;
            // Example of the split branch: capacity 1000, pos 990 and length 30 read 10 bytes at
            // 990, then 20 bytes starting at offset 16.
            if (pos + length <= capacity) {
                randomAccessFile.seek((long) pos);
                randomAccessFile.readFully(buffer, offset, length);
            } else {
                int firstPart = capacity - pos;
                randomAccessFile.seek((long) pos);
                randomAccessFile.readFully(buffer, offset, firstPart);
                randomAccessFile.seek(16);
                randomAccessFile.readFully(buffer, offset + firstPart, length - firstPart);
            }
            // Wrapped again so the next call starts inside the buffer.
            this.position = record.wrapPosition(this.position + length);
            this.remaining -= length;
            return length;
        }
    }

    @Override
    public final int read() throws IOException {
        if (this.remaining == 0) {
            return -1;
        }
        ApmRecord record = this.file;
        // position is wrapped after every read, so it can be used for the seek as it is.
        record.raf.seek((long) this.position);
        int readByte = record.raf.read();
        this.position = record.wrapPosition(this.position + 1);
        this.remaining--;
        return readByte;
    }

    public FileRangeStream(ApmRecord record, ByteRange range) {
        super();
        this.file = record;
        this.position = record.wrapPosition(range.start + 4);
        this.remaining = range.length;
    }
}
