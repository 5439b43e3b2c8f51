/*
 * One shared stream whose single-byte read always returns -1, end of stream.
 */
package app.io;

import java.io.InputStream;

public final class EmptyInputStream extends InputStream {
  public static final EmptyInputStream INSTANCE = new EmptyInputStream();

  @Override
  public int read() {
    return -1;
  }
}
