/*
 * Glide cache key for an app icon whose identity is a string built from the intent's component,
 * the given userId and the user handle. The handle comes from the intent's "profile" extra, or
 * from the current process's user when that extra is absent. equals and hashCode rebuild the same
 * string on each call.
 */
package app.icon;

import android.content.Intent;
import android.os.Process;
import android.os.UserHandle;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class AppIconKey implements Key {
    /**
     * Disk key bytes, built once on first use. The field is volatile so other threads see the
     * stored array, and a race only rebuilds identical bytes.
     */
    public volatile byte[] cachedBytes;
    public final Intent intent;
    public final UserHandle userHandle;
    public final int userId;

    public AppIconKey(int userId, Intent intent) {
        this.intent = intent;
        UserHandle userHandle = intent.getParcelableExtra("profile");
        this.userHandle = userHandle != null ? userHandle : Process.myUserHandle();
        this.userId = userId;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        byte[] keyBytes;
        if (this.cachedBytes == null) {
            keyBytes = this.buildKey().getBytes(Key.CHARSET);
            this.cachedBytes = keyBytes;
        }

        messageDigest.update(cachedBytes);
    }

    /**
     * For example, component a.b/a.b.Main, userId 0 and handle 0 give
     * "ComponentInfo{a.b/a.b.Main}0UserHandle{0}".
     */
    public final String buildKey() {
        StringBuilder builder = new StringBuilder().append(this.intent.getComponent()).append(
                String.valueOf(this.userId));
        String handleText = this.userHandle != null ? this.userHandle.toString() : "";
        return builder.append(handleText).toString();
    }

    @Override
    public boolean equals(Object o) {
        boolean same = false;
        if ((o instanceof AppIconKey)) {
            String otherKey = ((AppIconKey) o).buildKey();
            if (this.buildKey().equals(otherKey)) {
                same = true;
            }
        }

        return same;
    }

    @Override
    public int hashCode() {
        return this.buildKey().hashCode();
    }
}
