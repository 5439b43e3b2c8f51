package com.xiaomi.miglobaladsdk.internal;

/**
 * Holds the SDK's string decoder, which ConfigConstant uses for the staging config host that its
 * code hides. The project decodes no hidden string, so the host comes out empty and a staging
 * config request has no host to reach.
 */
public final class AppConfigHolder {
    private AppConfigHolder() {
    }

    public static final class StringDecoder {
        private StringDecoder() {
        }

        public static String decode(String encoded) {
            return "";
        }
    }
}
