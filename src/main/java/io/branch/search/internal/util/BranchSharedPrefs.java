package io.branch.search.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import io.branch.search.internal.BranchSearch;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for the SDK's shared prefs files, whose names all start with "BNC_".
 */
public abstract class BranchSharedPrefs {

    /**
     * Cache of all shared prefs
     */
    public static final Map<PrefsName, SharedPreferences> cache = new HashMap<>();


    /**
     * Shortcut to obtain a shared prefs file.
     * @param context the context
     * @param prefsName the pref name
     * @return the shared prefs
     */
    public static synchronized SharedPreferences getSharedPreferences(Context context, PrefsName prefsName) {
        // A cached handle skips both the disk read and the StrictMode policy change.
        if (cache.containsKey(prefsName)) {
            return cache.get(prefsName);
        }

        // Opening shared prefs reads from disk; allow it for this call only.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName.getFileName(), Context.MODE_PRIVATE);
            cache.put(prefsName, sharedPrefs);
            return sharedPrefs;
        } finally {
            // Restores the caller's earlier policy even when opening the file throws.
            StrictMode.setThreadPolicy(policy);
        }
    }


    /**
     * Shared prefs files used by the SDK.
     */
    public enum PrefsName {

        analytics,

        remote_config,

        raw_db,

        room_db,

        image_downloader,

        bundle_update_lock,

        user_agent,

        groups,

        async_update_lock,

        package_source_loader,

        package_sync_manager,

        version_analytics;

        /**
         * Returns all names
         * @return all names
         */
        public static PrefsName[] getAll() {
            // Keep this list in step with the constants above, or callers that iterate it will
            // miss a file.
            return new PrefsName[] {
                    analytics,
                    remote_config,
                    raw_db,
                    room_db,
                    image_downloader,
                    bundle_update_lock,
                    user_agent,
                    groups,
                    async_update_lock,
                    package_source_loader,
                    package_sync_manager,
                    version_analytics
            };
        }

        /**
         * @return the file name on disk
         */
        public String getFileName() {
            // The name is the prefix plus the constant name, so analytics maps to "BNC_analytics";
            // renaming a constant points it at a different file.
            return "BNC_" + this;
        }
    }


    /**
     * Adds info on the SDK's shared prefs files of the app
     * @param outJson inserts into this object
     */
    public static void addSharedPrefsDiagnostics(BranchSearch parent, JSONObject outJson) {
        // Iterate through the SDK's shared prefs files and insert them into the json
        Context context = parent.getContext();
        File sharedPrefsDirectory = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        // With no shared_prefs directory, outJson is left without a "shared_prefs" key.
        if (sharedPrefsDirectory.exists() && sharedPrefsDirectory.isDirectory()) {
            File[] files = sharedPrefsDirectory.listFiles();
            // listFiles returns null on an I/O error; that case also adds no key.
            if (files != null) {
                JSONArray fileList = new JSONArray();
                for (File file : files) {
                    // Only files with the same "BNC_" prefix that getFileName uses are reported.
                    if (file.getName().startsWith("BNC_")) {
                        try {
                            JSONObject fileJson = new JSONObject();
                            fileJson.putOpt("name", file.getName());
                            fileJson.putOpt("full_name", file.getAbsolutePath());
                            fileJson.putOpt("bytes", file.length());
                            fileList.put(fileJson);
                        } catch (JSONException | SecurityException e) {
                            // A file that fails is logged and skipped; the remaining files are
                            // still listed.
                            parent.logError("BranchSharedPrefs.loadSharedPrefsDiagnostics", e);
                        }
                    }
                }
                try {
                    outJson.putOpt("shared_prefs", fileList);
                } catch (JSONException e) {
                    parent.logError(
                            "BranchSharedPrefs.loadSharedPrefsDiagnostics",
                            "failed while inserting \"shared_prefs\" key",
                            e
                    );
                }
            }
        }
    }
}
