/*
 * Pairs a config type key with the md5 of its cached content. Identity rests on the key alone, and
 * toString renders the pair as a small JSON object.
 */
package com.xiaomi.miglobaladsdk.config.mediationconfig;

public class Config {
    String configKey;
    String configMd5;

    public Config(String configKey, String configMd5) {
        this.configKey = configKey;
        this.configMd5 = configMd5;
    }

    public String toString() {
        // Values are inserted as-is, e.g. key "a" with md5 "x" gives {"cfmd5":"x","ct":"a"}.
        return "{\"cfmd5\":\"" + this.configMd5 + "\",\"ct\":\"" + this.configKey + "\"}";
    }

    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // The md5 is ignored, so two Configs with the same key but different md5 values are equal
        // and hash alike.
        if (!this.configKey.equals(((Config) obj).configKey)) {
            z = false;
        }
        return z;
    }

    public int hashCode() {
        return this.configKey.hashCode();
    }
}
