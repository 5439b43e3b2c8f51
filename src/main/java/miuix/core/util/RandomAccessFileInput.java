/*
 * Adapts a RandomAccessFile to SeekableDataInput by forwarding every call to the file field, so
 * the readers can seek and read through DataInput methods. Because the type is concrete,
 * checkCount can reach the field and compare counts with the file's length. file must be assigned
 * before any method is called, since the class never sets it itself.
 */
package miuix.core.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class RandomAccessFileInput implements SeekableDataInput {
    public RandomAccessFile file;

    @Override // miuix.core.util.SeekableDataInput
    public final void seek(long position) throws IOException {
        this.file.seek(position);
    }

    @Override // miuix.core.util.SeekableDataInput
    public final long position() throws IOException {
        return this.file.getFilePointer();
    }

    @Override // miuix.core.util.SeekableDataInput
    public final void close() throws IOException {
        this.file.close();
    }

    @Override // java.io.DataInput
    public final void readFully(byte[] bytes) throws IOException {
        this.file.readFully(bytes);
    }

    @Override // java.io.DataInput
    public final void readFully(byte[] bytes, int off, int len) throws IOException {
        this.file.readFully(bytes, off, len);
    }

    @Override // java.io.DataInput
    public final int skipBytes(int n) throws IOException {
        return this.file.skipBytes(n);
    }

    @Override // java.io.DataInput
    public final boolean readBoolean() throws IOException {
        return this.file.readBoolean();
    }

    @Override // java.io.DataInput
    public final byte readByte() throws IOException {
        return this.file.readByte();
    }

    @Override // java.io.DataInput
    public final int readUnsignedByte() throws IOException {
        return this.file.readUnsignedByte();
    }

    @Override // java.io.DataInput
    public final short readShort() throws IOException {
        return this.file.readShort();
    }

    @Override // java.io.DataInput
    public final int readUnsignedShort() throws IOException {
        return this.file.readUnsignedShort();
    }

    @Override // java.io.DataInput
    public final char readChar() throws IOException {
        return this.file.readChar();
    }

    @Override // java.io.DataInput
    public final int readInt() throws IOException {
        return this.file.readInt();
    }

    @Override // java.io.DataInput
    public final long readLong() throws IOException {
        return this.file.readLong();
    }

    @Override // java.io.DataInput
    public final float readFloat() throws IOException {
        return this.file.readFloat();
    }

    @Override // java.io.DataInput
    public final double readDouble() throws IOException {
        return this.file.readDouble();
    }

    @Override // java.io.DataInput
    public final String readLine() throws IOException {
        return this.file.readLine();
    }

    @Override // java.io.DataInput
    public final String readUTF() throws IOException {
        return this.file.readUTF();
    }
}
