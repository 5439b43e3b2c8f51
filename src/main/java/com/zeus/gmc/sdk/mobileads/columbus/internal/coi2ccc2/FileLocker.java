/*
 * Holds an exclusive lock on one file through a channel lock, so that callers in different
 * processes can take turns using it. acquire opens the file for appending and blocks until it gets
 * the lock. release gives up the lock and then closes the stream.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2;

import com.zeus.gmc.sdk.mobileads.columbus.internal.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

public class FileLocker {

    private String path;

    FileOutputStream stream = null;

    FileLock lock = null;

    public FileLocker(String path) {
        this.path = path;
    }

    public void release() {
        if (lock != null) {
            try {
                lock.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                lock = null;
            }
        }
        if (stream != null) {
            StreamUtils.closeQuietly(stream);
            stream = null;
        }
    }

    public boolean acquire() {
        // Releasing first means a second acquire does not leave the earlier stream open.
        this.release();
        try {
            stream = new FileOutputStream(new File(path), true);
            // If this process already holds a lock on the same file, lock() throws, the handler
            // cleans up, and acquire returns false.
            lock = stream.getChannel().lock();
            return lock != null;
        } catch (Exception e) {
            e.printStackTrace();
            this.release();
        }

        return false;
    }

}
