/*
 * Immutable cache settings, a keep-alive limit and an auto-clear switch, with value-based
 * equality.
 */
package io.branch.search.internal;

import androidx.annotation.AnyThread;

@AnyThread
public final class CacheConfig {

    public final long maxDefaultKeepAlive;
    public final boolean automaticClearCache;

    public CacheConfig(long maxDefaultKeepAlive, boolean automaticClearCache) {
        this.maxDefaultKeepAlive = maxDefaultKeepAlive;
        this.automaticClearCache = automaticClearCache;
    }

    public final boolean isAutomaticClearCache() {
        return automaticClearCache;
    }

    public final long getMaxDefaultKeepAlive() {
        return maxDefaultKeepAlive;
    }

    /**
     * Two configs are equal only when both fields match.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CacheConfig)) return false;
        CacheConfig that = (CacheConfig) other;
        if (this.maxDefaultKeepAlive != that.maxDefaultKeepAlive) return false;
        if (this.automaticClearCache != that.automaticClearCache) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Example: (0, false) hashes to 0 and (0, true) to 1, because the boolean adds 1 after the
        // keep-alive hash is multiplied by 31.
        int res = Long.hashCode(this.maxDefaultKeepAlive);
        res = res * 31 + (this.automaticClearCache ? 1 : 0);
        return res;
    }

    @Override
    public String toString() {
        // The output starts with the label CacheRemoteConfig( rather than the class name.
        return new StringBuilder().append("CacheRemoteConfig(").append("maxDefaultKeepAlive=").append(this.maxDefaultKeepAlive).append(", ").append("automaticClearCache=").append(this.automaticClearCache).append(')').toString();
    }
}
