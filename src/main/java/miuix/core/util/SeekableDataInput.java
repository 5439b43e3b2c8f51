/*
 * Extends DataInput with random positioning and closing, so readers can jump between tables at
 * stored offsets.
 */
package miuix.core.util;

import java.io.DataInput;
import java.io.IOException;

public interface SeekableDataInput extends DataInput {
    void close() throws IOException;

    long position() throws IOException;

    void seek(long position) throws IOException;
}
