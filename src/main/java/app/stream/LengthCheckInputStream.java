/*
 * FilterInputStream that counts the bytes read and throws IOException when the wrapped stream ends
 * before expectedLength bytes, instead of returning -1. All three read methods pass their count
 * through checkReadCount.
 */
package app.stream;

import app.ads.Strings;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LengthCheckInputStream extends FilterInputStream {
    public final long expectedLength;
    public int bytesRead;

    @Override
    public final synchronized int available() throws IOException {
        return (int) Math.max(this.expectedLength - this.bytesRead, this.in.available());
    }

    @Override
    public final synchronized int read() throws IOException {
        int read = super.read();
        checkReadCount(read >= 0 ? 1 : -1);
        return read;
    }

    public LengthCheckInputStream(InputStream in, long j) {
        super(in);
        this.expectedLength = j;
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        return read(bArr, 0, bArr.length);
    }

    /**
     * A count of 0 or more is added to bytesRead. A negative count means end of stream and throws
     * only while bytes are still owed: with 100 expected, ending after 80 throws, and ending after
     * 100 returns normally.
     */
    public final void checkReadCount(int i) throws IOException {
        long j;
        if (i >= 0) {
            this.bytesRead += i;
            return;
        }
        j = this.expectedLength - this.bytesRead;
        if (j > 0) {
            throw new IOException(Strings.newBuilderLong(this.expectedLength, "Failed to read all expected data, expected: ", ", but read: ")
                    .append(this.bytesRead).toString());
        }
    }

    @Override
    public final synchronized int read(byte[] bArr, int i, int i2) throws IOException {
        int read = super.read(bArr, i, i2);
        checkReadCount(read);
        return read;
    }
}
