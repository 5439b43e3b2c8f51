/*
 * InputStream that forwards its calls to a wrapped Glide RecyclableBufferedInputStream. When read
 * or skip throws an IOException, it first stores the exception in the exception field and then
 * rethrows it, so a caller can check afterwards whether the stream failed. The class has only the
 * default constructor, so a caller must assign wrapped before any call. QUEUE is a static
 * ArrayDeque made by Glide's Util.createQueue.
 */
package app.stream;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class ExceptionCatchingInputStream extends InputStream {

    public static final ArrayDeque QUEUE;

    public RecyclableBufferedInputStream wrapped;

    /* The last exception thrown by the wrapped stream. */
    public IOException exception;

    static {
        QUEUE = (ArrayDeque) Util.createQueue(0);
    }

    @Override
    public final int available() throws IOException {
        return this.wrapped.available();
    }

    @Override
    public final void close() throws IOException {
        this.wrapped.close();
    }

    @Override
    public final void mark(int readLimit) {
        this.wrapped.mark(readLimit);
    }

    @Override
    public final boolean markSupported() {
        // Throws NullPointerException when wrapped is unset; otherwise it reports mark support
        // without asking the wrapped stream.
        this.wrapped.getClass();
        return true;
    }

    @Override
    public final synchronized void reset() throws IOException {
        this.wrapped.reset();
    }

    @Override
    public final long skip(long n) throws IOException {
        try {
            if (false) {
                throw (IOException) null;
            }
            return this.wrapped.skip(n);
        } catch (IOException e) {
            // Records the failure and rethrows the same exception; the field is never cleared, so
            // a later successful call leaves the old failure in place.
            this.exception = e;
            throw e;
        }
    }

    @Override
    public final int read() throws IOException {
        try {
            if (false) {
                throw (IOException) null;
            }
            return this.wrapped.read();
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        try {
            return this.wrapped.read(bArr);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] bArr, int off, int len) throws IOException {
        try {
            if (false) {
                throw (IOException) null;
            }
            return this.wrapped.read(bArr, off, len);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }
}
