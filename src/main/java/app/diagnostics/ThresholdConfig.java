package app.diagnostics;

/**
 * One disaster listener's setting: how many recent events (crashes, ANRs) trip it.
 */
public final class ThresholdConfig {
    public int threshold;
}
