/*
 * InputStream over a ByteBuffer that starts at the buffer's current position and moves it forward,
 * so the buffer's position is the stream's cursor. mark records that position and reset returns to
 * it; the read limit passed to mark is ignored.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {
    public final ByteBuffer buffer;
    /**
     * -1 means no mark has been set, and reset then throws IOException.
     */
    public int markPosition = -1;

    public ByteBufferInputStream(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override
    public final int available() {
        return this.buffer.remaining();
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final synchronized void mark(int i) {
        this.markPosition = this.buffer.position();
    }

    @Override
    public final synchronized void reset() throws IOException {
        int i = this.markPosition;
        if (i != -1) {
            ((Buffer) this.buffer).position(i);
            return;
        }
        throw new IOException("Cannot reset to unset mark position");
    }

    @Override
    public final long skip(long j) {
        ByteBuffer byteBuffer = this.buffer;
        if (!byteBuffer.hasRemaining()) {
            return -1L;
        }
        // The skip is capped at the bytes left; e.g. with 10 left, skip(50) moves 10 and returns
        // 10.
        if (j > byteBuffer.remaining()) {
            j = byteBuffer.remaining();
        }
        ((Buffer) byteBuffer).position((int) (byteBuffer.position() + j));
        return j;
    }

    @Override
    public final int read() {
        ByteBuffer byteBuffer = this.buffer;
        if (!byteBuffer.hasRemaining()) {
            return -1;
        }
        // Masking keeps the result in 0..255, so a byte such as 0xFF is not mistaken for -1, the
        // end marker.
        return byteBuffer.get() & 255;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        ByteBuffer byteBuffer = this.buffer;
        if (!byteBuffer.hasRemaining()) {
            return -1;
        }
        // Reads at most what remains; e.g. 4 bytes left and a 10-byte request return 4. -1 comes
        // only when nothing remains, and a zero-length request with data left returns 0.
        int min = Math.min(i2, byteBuffer.remaining());
        byteBuffer.get(bArr, i, min);
        return min;
    }
}
