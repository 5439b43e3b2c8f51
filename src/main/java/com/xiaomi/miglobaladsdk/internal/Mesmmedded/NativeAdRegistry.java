/*
 * Holds one process-wide NativeAdWrapper in a lazily created singleton. Each wrapper built with a
 * non-null ad stores itself here and replaces the one stored before.
 */
package com.xiaomi.miglobaladsdk.internal.Mesmmedded;

public class NativeAdRegistry {
    private static class SingletonHolder {
        public static NativeAdRegistry INSTANCE = new NativeAdRegistry();
    }

    public static NativeAdRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private NativeAdWrapper wrapper;

    private NativeAdRegistry() {
    }

    public void setWrapper(NativeAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public NativeAdWrapper getWrapper() {
        return wrapper;
    }
}
