/*
 * Validates, launches and loads icons for app shortcuts through the LauncherApps system service,
 * keyed by package name, shortcut id and user. The DEFAULT implementation catches any exception
 * from these calls and logs it via AnalyticsLogger. It then returns a failure value instead of
 * throwing: a failure ProbeResult, false, or null.
 */
package io.branch.search.internal;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.branch.search.internal.analytics.AnalyticsLogger;

import java.util.Collections;
import java.util.List;

public interface ShortcutHandler {

    /**
     * Validates the result shortcut.
     *
     * @param packageName the package name
     * @param userHandle the user handle
     * @param shortcutId the shortcut id
     * @return a probe result representing the validation result.
     */
    ProbeResult validateShortcut(@NonNull Context context,
                                 @Nullable String shortcutId,
                                 @Nullable String packageName,
                                 @NonNull UserHandle userHandle);

    /**
     * Loads the drawable.
     *
     * @param packageName the package name
     * @param userHandle the user handle
     * @param shortcutId the shortcut id
     * @return a drawable or null
     */
    @Nullable
    Drawable loadShortcutDrawable(@NonNull Context context,
                                  @Nullable String shortcutId,
                                  @Nullable String packageName,
                                  @NonNull UserHandle userHandle);

    /**
     * Executes a shortcut.
     *
     * @param packageName the package name
     * @param userHandle the user handle
     * @param shortcutId the shortcut id
     * @return launch result
     */
    boolean launchShortcut(@NonNull Context context,
                           @Nullable String shortcutId,
                           @Nullable String packageName,
                           @NonNull UserHandle userHandle);

    /**
     * A stateless default; each method fetches LauncherApps from the given context on every call.
     */
    ShortcutHandler DEFAULT = new ShortcutHandler() {
        @Override
        public ProbeResult validateShortcut(@NonNull Context context, @Nullable String shortcutId,
                                            @Nullable String packageName, @NonNull UserHandle userHandle) {

            LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
            try {
                LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
                // Matching dynamic, pinned and manifest shortcuts means a shortcut of any of these
                // kinds can pass validation.
                query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                        | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
                        | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST);
                query.setPackage(packageName);
                // getShortcuts can throw, for example a SecurityException when the caller may not
                // access shortcut data. A null service also fails here, inside the try block.
                List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(
                        query,
                        userHandle);
                if (shortcuts != null) {
                    for (ShortcutInfo shortcutInfo : shortcuts) {
                        // Success requires an enabled shortcut whose id equals shortcutId exactly,
                        // so a null shortcutId never matches.
                        if (shortcutInfo.isEnabled()
                                && shortcutInfo.getId().equals(shortcutId)) {
                            return ProbeResult.success();
                        }
                    }
                }
            } catch (Exception e) {
                AnalyticsLogger.logError("IBranchShortcutHandler.validateShortcut", e);
                // An exception yields "Shortcut validation error.". That differs from "Shortcut
                // invalid.", which is returned when the query ran but found no enabled match.
                return ProbeResult.failure("Shortcut validation error.");
            }

            return ProbeResult.failure("Shortcut invalid.");
        }

        @Override
        public boolean launchShortcut(@NonNull Context context, @Nullable String shortcutId,
                                      @Nullable String packageName, @NonNull UserHandle userHandle) {

            LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
            try {
                // Passes null source bounds and null start options. A return of true means only
                // that startShortcut did not throw.
                launcherApps.startShortcut(packageName, shortcutId, null, null, userHandle);
                return true;
            } catch (Exception e) {
                AnalyticsLogger.logError("IBranchShortcutHandler.launchShortcut", e);
            }

            return false;
        }

        @Override
        public Drawable loadShortcutDrawable(@NonNull Context context, @Nullable String shortcutId,
                                             @Nullable String packageName, @NonNull UserHandle userHandle) {

            LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
            try {
                LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
                query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                        | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
                        | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST);
                query.setPackage(packageName);
                // Unlike validateShortcut, this query is narrowed to the single id, and the first
                // result is taken as the requested shortcut.
                query.setShortcutIds(Collections.singletonList(shortcutId));
                List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(
                        query,
                        userHandle);
                if (shortcuts != null && !shortcuts.isEmpty()) {
                    // Density 0 requests the default density. The badged drawable carries the
                    // profile badge for the given user where one applies.
                    return launcherApps.getShortcutBadgedIconDrawable(shortcuts.get(0), 0);
                }
            } catch (Exception e) {
                AnalyticsLogger.logError("IBranchShortcutHandler.loadShortcutDrawable", e);
            }
            // Returns null when nothing matched or the lookup threw; no enabled check is made
            // here.
            return null;
        }
    };
}
