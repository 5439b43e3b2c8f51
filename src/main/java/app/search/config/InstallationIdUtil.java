/*
 * Keeps one random installation id in app preferences and derives a hashed id from it through
 * IdGenerator. Results are cached in static fields. The first two getters lock on the class only
 * while a value is still missing, so the preference read and id generation normally happen once
 * per process.
 */
package app.search.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import app.delegate.FinderAppDelegate;

public abstract class InstallationIdUtil {

    /**
     * Strips every character that is not a letter or digit, such as the hyphens in a UUID string.
     */
    public static final Pattern NON_ALNUM = Pattern.compile("[^\\p{Alnum}]");

    public static String installationId = null;

    public static String hashedInstallationId = null;

    public static String cachedHashedId = null;

    /**
     * The digest part of this id stays the same for an installation. The time, counter and pid
     * prefix stays fixed only within the process that first computed it.
     */
    public static String getHashedInstallationId(Application application) {
        String str = hashedInstallationId;
        if (str != null) {
            return str;
        }
        synchronized (InstallationIdUtil.class) {
            if (hashedInstallationId == null) {
                hashedInstallationId = IdGenerator.generateId(getInstallationId(application));
            }
        }
        return hashedInstallationId;
    }

    public static String getInstallationId(Application application) {
        String str = installationId;
        if (str != null) {
            return str;
        }
        synchronized (InstallationIdUtil.class) {
            if (installationId == null) {
                SharedPreferences sharedPreferences = application.getSharedPreferences("com.miui.gs.installation", Context.MODE_PRIVATE);
                String str2 = null;
                if ((installationId = sharedPreferences.getString("gs.installation.id", null)) == null) {
                    // For example, 123e4567-e89b-12d3-a456-426614174000 becomes
                    // 123e4567e89b12d3a456426614174000 after stripping and lower-casing.
                    String uuid = UUID.randomUUID().toString();
                    if (uuid != null) {
                        str2 = NON_ALNUM.matcher(uuid).replaceAll("").toLowerCase(Locale.US);
                    }
                    // apply() writes in the background. The static field is set right after, so
                    // this process uses the new id at once.
                    sharedPreferences.edit().putString("gs.installation.id", str2).apply();
                    installationId = str2;
                }
            }
        }
        return installationId;
    }

    /**
     * Passing true regenerates the id, giving a fresh time and counter prefix with the same
     * digest. Passing false reuses the last value.
     */
    public static String getCachedHashedId(boolean z) {
        if (cachedHashedId == null || z) {
            cachedHashedId = IdGenerator.generateId(getInstallationId(FinderAppDelegate.application));
        }
        return cachedHashedId;
    }
}
