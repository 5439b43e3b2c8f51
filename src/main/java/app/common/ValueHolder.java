package app.common;

/**
 * A single result value: DrasatiaUtils.verifyResponse hands the verified claims back in it, and
 * its callers cast {@link #value} to the payload type they expect.
 */
public final class ValueHolder {
    public Object value;
}
