/*
 * Plain mutable holder of two int counters and a long timestamp.
 */
package app.dispatch;

public final class SampleState {
    public int sampleCount;
    public int sampleIndex;
    public long lastTimestamp;

    public SampleState() {
    }
}
