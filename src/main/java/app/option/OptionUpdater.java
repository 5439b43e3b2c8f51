package app.option;

import java.security.MessageDigest;

/**
 * Adds an option's key bytes and value to a cache-key digest (Options.updateDigest).
 */
public interface OptionUpdater {
    void update(byte[] keyBytes, Object value, MessageDigest md);
}
