package io.branch.search.internal.sync;

import android.content.pm.LauncherActivityInfo;
import android.content.pm.ShortcutInfo;

import java.util.List;

/**
 * Default implementation of {@link LauncherInfoSource}.
 *
 * It translates the information read from the launcher to our internal
 * representations by delegating to the interface's default conversions.
 */
public final class DefaultSyncConverter implements LauncherInfoSource {

    /**
     * Stateless: every conversion forwards to the matching DefaultImpls helper and passes
     * this instance along.
     */
    @Override
    public AppHome toAppInfo(LauncherActivityInfo info) {
        return LauncherInfoSource.DefaultImpls.toAppInfo(this, info);
    }

    @Override
    public ShortcutEntry toShortcutItem(ShortcutInfo info) {
        return LauncherInfoSource.DefaultImpls.toShortcutItem(this, info);
    }

    /**
     * The list conversions take and return raw Lists, so element types are not checked at compile
     * time.
     */
    @Override
    public List toAppInfos(List infos) {
        return LauncherInfoSource.DefaultImpls.toAppInfos(this, infos);
    }

    @Override
    public List toShortcutItems(List infos) {
        return LauncherInfoSource.DefaultImpls.toShortcutItems(this, infos);
    }
}
