/*
 * Feeds a byte range into several digests at once and reports the total size.
 */
package app.ads;

import java.io.IOException;
import java.security.MessageDigest;

public interface DigestUpdater {
    void update(MessageDigest[] digests, long offset, int len) throws IOException;

    long size();
}
