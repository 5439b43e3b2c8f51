package logstore;

import java.io.IOException;

/**
 * Appends queued log entries to the issue file log.
 */
public interface LogFileWriter {

    /** The bytes written so far. */
    long size();

    void write(byte[] data) throws IOException;
}
