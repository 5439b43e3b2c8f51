/*
 * A search tracer whose class also holds a shared static flag, starting false.
 */
package app.search.config;

public final class BootFlagHolder extends BaseSearchTracer {

    public static boolean flag = false;

    public BootFlagHolder(String str) {
        super(str);
    }
}
