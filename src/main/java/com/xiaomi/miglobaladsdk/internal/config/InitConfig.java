/*
 * Holds an initialization type and a copied list of strings. isLite() checks the type against
 * "lite", and hasPrefix() checks whether any stored string starts with the given argument.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class InitConfig {
    private final String type;
    private final List<String> prefixes = new ArrayList<>();

    public InitConfig(List<String> prefixes, String type) {
        if (prefixes != null && !prefixes.isEmpty()) {
            this.prefixes.addAll(prefixes);
        }

        this.type = type;
    }

    public boolean isLite() {
        return "lite".equals(type);
    }

    /**
     * The argument is the prefix: with stored "ad_banner", hasPrefix("ad_") is true. A null or
     * empty argument, or an empty list, gives false.
     */
    public boolean hasPrefix(String prefix) {
        boolean startsWith = false;

        if (!TextUtils.isEmpty(prefix) && !prefixes.isEmpty()) {
            for (int i = 0; i < prefixes.size(); i++) {
                if (prefixes.get(i).startsWith(prefix)) {
                    startsWith = true;
                    break;
                }
            }
        }

        return startsWith;
    }
}
