/*
 * Glide cache key for shortcut icons whose identity is prefix + "_s_" + segment + "_" + suffix,
 * such as "a_s_b_c", with a null field appearing as "null". Set the fields before the first
 * updateDiskCacheKey call: the bytes are cached then, while equals and hashCode keep following the
 * fields.
 */
package app.icon;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class ShortcutCacheKey implements Key {
    public volatile byte[] cachedBytes;
    public String prefix;
    public String segment;
    public String suffix;

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        byte[] keyBytes;
        if(this.cachedBytes == null) {
            keyBytes = this.buildKey().getBytes(Key.CHARSET);
            this.cachedBytes = keyBytes;
        }

        messageDigest.update(cachedBytes);
    }

    public final String buildKey() {
        return this.prefix + "_s_" + this.segment + "_" + this.suffix;
    }

    @Override
    public final boolean equals(Object o) {
        boolean same = false;
        if ((o instanceof ShortcutCacheKey)) {
            String otherKey = ((ShortcutCacheKey) o).buildKey();
            if (this.buildKey().equals(otherKey)) {
                same = true;
            }
        }

        return same;
    }

    @Override
    public final int hashCode() {
        return this.buildKey().hashCode();
    }
}
