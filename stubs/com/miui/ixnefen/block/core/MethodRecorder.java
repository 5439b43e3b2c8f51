package com.miui.ixnefen.block.core;

/**
 * Stand-in for the maker's APM method tracer, whose build step wraps methods in i(id) and o(id).
 * Written from its callers: each call leaves one record in a ring buffer (bit 63 entry flag, bits
 * 43-62 the method id, bits 0-42 nanoseconds since getDiffTime()), which the block tracers copy
 * from a marked index and turn into call trees.
 */
public final class MethodRecorder {

    /** The id that marks the start of one dispatch in the buffer. */
    private static final int DISPATCH_ID = 1048574;
    private static final int BUFFER_SIZE = 1 << 16;
    private static final long[] buffer = new long[BUFFER_SIZE];
    private static final long diffTime = System.nanoTime();
    private static final MethodRecorder INSTANCE = new MethodRecorder();
    private static long count;

    /** Logs each method item the block tracers build (verbose; off). */
    public static boolean methodItemLog;

    private MethodRecorder() {
    }

    public static MethodRecorder getInstance() {
        return INSTANCE;
    }

    /** Records the entry of a traced method. */
    public static void i(int methodId) {
        record(true, methodId);
    }

    /** Records the exit of a traced method. */
    public static void o(int methodId) {
        record(false, methodId);
    }

    /** The time that the records' timestamps count from, in nanoseconds. */
    public static long getDiffTime() {
        return diffTime;
    }

    private static synchronized long record(boolean isIn, int methodId) {
        long time = (System.nanoTime() - diffTime) & 0x7ffffffffffL;
        long value = (isIn ? 1L << 63 : 0L) | ((methodId & 0xfffffL) << 43) | time;
        buffer[(int) (count % BUFFER_SIZE)] = value;
        return count++;
    }

    public boolean isAlive() {
        return true;
    }

    /** Marks the start of a dispatch and returns its place in the buffer. */
    public IndexRecord maskIndex(String source) {
        return new IndexRecord(record(true, DISPATCH_ID), source);
    }

    /** The records from the mark to now, oldest first; the oldest are lost once the ring wraps. */
    public synchronized long[] copyData(IndexRecord start) {
        long from = Math.max(start.index, count - BUFFER_SIZE);
        long[] data = new long[(int) (count - from)];
        for (int k = 0; k < data.length; k++) {
            data[k] = buffer[(int) ((from + k) % BUFFER_SIZE)];
        }
        return data;
    }

    /** A place in the buffer. */
    public static final class IndexRecord {
        public final long index;
        public final String source;
        public boolean valid = true;

        IndexRecord(long index, String source) {
            this.index = index;
            this.source = source;
        }

        public void release() {
            valid = false;
        }
    }
}
