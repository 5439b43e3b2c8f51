/*
 * Loads a binary index file into in-memory tables and answers lookups against the first of them.
 * load reads the header, then for each header entry seeks to a table of 16-byte page records and a
 * table of 12-byte item descriptors. It then reads each descriptor's values at that descriptor's
 * own offset. file must be set before load, and any IOException during load clears all state via
 * reset.
 */
package miuix.core.util;

import androidx.camera.core.impl.utils.n_2;
import androidx.core.app.f_2;

import java.io.IOException;
import java.io.RandomAccessFile;

import app.novel.NovelConfig;

public final class DirectIndexedFile {
    public f_2[] chunks;
    public SeekableDataInput file;
    public FileHeader header;

    public final synchronized void reset() {
        if (this.file != null) {
            try {
                this.file.close();
            } catch (IOException e) {
            }
        }
        this.file = null;
        this.header = null;
        this.chunks = null;
    }

    /**
     * Rejects counts that are negative or beyond int range. For a RandomAccessFileInput it also
     * rejects counts whose entries overrun the bytes left after the pointer: count 10 with
     * entrySize 16 needs 160 remaining bytes.
     */
    private static int checkCount(SeekableDataInput input, long count, int entrySize) throws IOException {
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

    public final void load() throws IOException {
        System.currentTimeMillis();
        try {
            this.file.seek(0);
            this.header = FileHeader.read(this.file);
            this.chunks = new f_2[((n_2[]) this.header.payload).length];
            for (int i = 0; i < ((n_2[]) this.header.payload).length; i++) {
                this.chunks[i] = new f_2();
                this.file.seek(((n_2[]) this.header.payload)[i].b);
                // Each page record is two ints and a long, which is the 16 bytes passed to
                // checkCount.
                int size = checkCount(this.file, this.file.readInt(), 16);
                this.chunks[i].h = new NovelConfig[size];
                for (int j = 0; j < size; j++) {
                    int pageNum = this.file.readInt();
                    int cardCount = this.file.readInt();
                    long requestTime = this.file.readLong();
                    NovelConfig page = new NovelConfig();
                    page.pageNum = pageNum;
                    page.cardCount = cardCount;
                    page.requestTime = requestTime;
                    ((NovelConfig[]) this.chunks[i].h)[j] = page;
                }
                this.file.seek(((n_2[]) this.header.payload)[i].c);
                int size2 = checkCount(this.file, this.file.readInt(), 12);
                // g sums every descriptor's valueSize, giving the byte width of one record across
                // all items, and findOffset uses it as its stride.
                this.chunks[i].g = 0;
                this.chunks[i].i = new DataItemDescriptor[size2];
                for (int j2 = 0; j2 < size2; j2++) {
                    // readByte is signed, so a stored byte above 127 arrives negative and fails
                    // the same range check as an index past the last Type.
                    int typeIndex = this.file.readByte();
                    DirectIndexedFile$DataItemDescriptor$Type[] types = DirectIndexedFile$DataItemDescriptor$Type.values();
                    if (typeIndex < 0 || typeIndex >= types.length) {
                        throw new IOException("Unknown data item type " + typeIndex + ", file may be corrupt");
                    }
                    DirectIndexedFile$DataItemDescriptor$Type type = types[typeIndex];
                    byte valueSize = this.file.readByte();
                    byte lengthSize = this.file.readByte();
                    byte offsetSize = this.file.readByte();
                    long offset = this.file.readLong();
                    DataItemDescriptor descriptor = new DataItemDescriptor();
                    descriptor.type = type;
                    descriptor.valueSize = valueSize;
                    descriptor.lengthSize = lengthSize;
                    descriptor.offsetSize = offsetSize;
                    descriptor.offset = offset;
                    ((DataItemDescriptor[]) this.chunks[i].i)[j2] = descriptor;
                    f_2 dataChunk = this.chunks[i];
                    dataChunk.g += ((DataItemDescriptor[]) dataChunk.i)[j2].valueSize;
                }
                this.chunks[i].j = new Object[size2][];
                // Values are read only after the whole descriptor table, because each read seeks
                // away from that table.
                for (int j3 = 0; j3 < size2; j3++) {
                    this.file.seek(((DataItemDescriptor[]) this.chunks[i].i)[j3].offset);
                    ((Object[][]) this.chunks[i].j)[j3] = DataItemDescriptor.readValues(((DataItemDescriptor[]) this.chunks[i].i)[j3], this.file);
                }
            }
        } catch (IOException e) {
            // reset closes the file and nulls header and chunks before the rethrow, so no
            // half-built tables remain.
            reset();
            throw e;
        }
    }

    // Binary search for the page whose range contains the given index.
    public final long findOffset(int count) {
        // Assumes chunk 0's records are sorted with non-overlapping ranges. A pageNum above count
        // moves the search left, a cardCount at most count moves it right, and anything else is
        // the match. With pageNum 100, requestTime 5000 and g 8, count 103 gives (103-100)*8+5000
        // = 5024; with no match the result is -1.
        NovelConfig target;
        int start = 0;
        int end = ((NovelConfig[]) this.chunks[0].h).length;
        while (true) {
            if (start >= end) {
                target = null;
                break;
            }
            target = ((NovelConfig[]) this.chunks[0].h)[(start + end) / 2];
            if (target.pageNum > count) {
                end = (start + end) / 2;
            } else if (target.cardCount > count) {
                break;
            } else {
                start = (start + end) / 2 + 1;
            }
        }
        if (target != null) {
            // Widening to long before the multiply keeps large strides from overflowing int.
            return ((long) (count - target.pageNum)) * this.chunks[0].g + target.requestTime;
        }
        return -1;
    }

    /**
     * Reads the first item's value at index on first request and caches it in j, so repeat calls
     * skip the file. It is synchronized because it moves the shared file pointer, and the seek
     * lands 4 bytes past the descriptor's offset.
     */
    public final synchronized Object readItemAt(int index) throws IOException {
        if (((Object[][]) this.chunks[0].j)[0][index] == null) {
            this.file.seek(((DataItemDescriptor[]) this.chunks[0].i)[0].offset + ((long) 4));
            ((Object[][]) this.chunks[0].j)[0][index] = ((DataItemDescriptor[]) this.chunks[0].i)[0].readItem(this.file, index);
        }
        return ((Object[][]) this.chunks[0].j)[0][index];
    }
}
