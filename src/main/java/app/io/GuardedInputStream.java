/*
 * Wraps another stream and forwards reads, skips, mark, reset and available to it, passing each
 * read's count to onBytesRead. The mode set at construction controls close: in mode 0, which wrap
 * uses, the inner stream is swapped for EmptyInputStream.INSTANCE and left open, while any other
 * mode closes it through closeInput. Mode 1 also takes this object's monitor around skip and
 * inside onBytesRead.
 */
package app.io;

import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util.BufferPool;

public final class GuardedInputStream extends FilterInputStream {
  public final int mode;

  public GuardedInputStream(InputStream stream, int mode) {
    super(stream);
    this.mode = mode;
  }

  public void onBytesRead(int count) {
    switch (this.mode) {
      case 1:
        // Only acquires the monitor in synchronized mode.
        synchronized (this) {
        }
        return;
      default:
        return;
    }
  }

  @Override
  public int available() throws IOException {
    return super.available();
  }

  @Override
  public void close() throws IOException {
    switch (this.mode) {
      // After the swap, single-byte reads return -1.
      case 0:
        // Detaches from the wrapped stream without closing it.
        this.in = EmptyInputStream.INSTANCE;
        return;
      default:
        this.closeInput();
        return;
    }
  }

  public final void closeInput() throws IOException {
    Closeable input = this.in;
    byte[] shared = BufferPool.SHARED_BUFFER;
    if (input != null) {
      input.close();
    }
  }

  public final void onBytesAcknowledged(int count) {
  }

  @Override
  public int read() throws IOException {
    int value = this.in.read();
    // Passes 1 for a byte and -1 at end of stream, so the sign matches the bulk reads.
    this.onBytesRead(value != -1 ? 1 : -1);
    return value;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    byte[] shared = BufferPool.SHARED_BUFFER;
    int count = this.in.read(buffer);
    this.onBytesRead(count);
    return count;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    int count = this.in.read(buffer, offset, length);
    this.onBytesRead(count);
    return count;
  }

  public final long skipUnbuffered(long count) throws IOException {
    return this.in.skip(count);
  }

  @Override
  public long skip(long count) throws IOException {
    switch (this.mode) {
      case 1: {
        long skipped;
        synchronized (this) {
          skipped = this.in.skip(count);
        }
        return skipped;
      }
      default:
        // Modes other than 1 skip without taking the monitor.
        return this.skipUnbuffered(count);
    }
  }

  @Override
  public synchronized void mark(int readLimit) {
    this.in.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return this.in.markSupported();
  }

  @Override
  public synchronized void reset() {
    // The override declares no checked exception, yet an IOException from the inner reset still
    // reaches the caller through sneakyThrow.
    try {
      this.in.reset();
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  public static GuardedInputStream wrap(InputStream stream) {
    return new GuardedInputStream(stream, 0);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
