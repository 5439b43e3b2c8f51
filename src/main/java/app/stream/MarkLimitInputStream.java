/*
 * FilterInputStream over ExceptionCatchingInputStream that, after mark(n), lets at most n more
 * bytes be read or skipped and then reports end of stream; reset removes the limit. Each request
 * is first capped by clampToLimit, and consumeLimit then subtracts what the wrapped stream
 * actually consumed.
 */
package app.stream;

import java.io.FilterInputStream;
import java.io.IOException;

public final class MarkLimitInputStream extends FilterInputStream {

    /* Bytes left until the mark limit; Integer.MIN_VALUE when no mark is set. */
    public int markLimit = Integer.MIN_VALUE;

    public MarkLimitInputStream(ExceptionCatchingInputStream exceptionCatchingInputStream) {
        super(exceptionCatchingInputStream);
    }

    /**
     * Returns -1 when the limit is used up, the limit itself when the request is larger, and
     * otherwise the request; e.g. with limit 3 a 10-byte read asks the wrapped stream for 3.
     */
    public final long clampToLimit(long j) {
        int i = this.markLimit;
        if (i == 0) {
            return -1;
        }
        if (i != Integer.MIN_VALUE && j > ((long) i)) {
            return (long) i;
        }
        return j;
    }

    public final void consumeLimit(long j) {
        int i = this.markLimit;
        // Leaves the limit unchanged when none is set or the wrapped read returned -1, so an end
        // of stream does not raise it.
        if (!(i == Integer.MIN_VALUE || j == -1)) {
            this.markLimit = (int) (((long) i) - j);
        }
    }

    @Override
    public final int available() throws IOException {
        int i = this.markLimit;
        if (i == Integer.MIN_VALUE) {
            return super.available();
        }
        return Math.min(i, super.available());
    }

    @Override
    public final synchronized void mark(int i) {
        super.mark(i);
        this.markLimit = i;
    }

    @Override
    public final synchronized void reset() throws IOException {
        super.reset();
        this.markLimit = Integer.MIN_VALUE;
    }

    @Override
    public final long skip(long j) throws IOException {
        long clampToLimit = clampToLimit(j);
        if (clampToLimit == -1) {
            // Once the limit is used up, skip returns 0 rather than -1.
            return 0;
        }
        long skip = super.skip(clampToLimit);
        consumeLimit(skip);
        return skip;
    }

    @Override
    public final int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int read = super.read();
        consumeLimit(1);
        return read;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int clampToLimit = (int) clampToLimit((long) i2);
        if (clampToLimit == -1) {
            return -1;
        }
        int read = super.read(bArr, i, clampToLimit);
        consumeLimit((long) read);
        return read;
    }
}
