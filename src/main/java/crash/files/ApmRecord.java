package crash.files;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * An APM record file: a 16-byte header (the file's capacity, then the record count) and a ring of
 * length-prefixed records after it, which FileRangeStream reads.
 */
public final class ApmRecord {
    public final RandomAccessFile raf;
    public int capacity;
    public int count;

    public ApmRecord(File file) throws IOException {
        this.raf = new RandomAccessFile(file, "rwd");
        // A file too short for a header holds no records.
        if (raf.length() >= 16) {
            raf.seek(0);
            this.capacity = raf.readInt();
            this.count = raf.readInt();
        } else {
            this.capacity = 16;
        }
    }

    /** A position past capacity continues after the header. */
    public int wrapPosition(int position) {
        return position < capacity ? position : 16 + position - capacity;
    }

    public synchronized void close() throws IOException {
        raf.close();
    }
}
