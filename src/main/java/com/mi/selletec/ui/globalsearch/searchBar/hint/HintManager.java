/*
 * Supplies the search bar's current hint, loading a JSON list of hint configs from the search
 * preference store on first demand. getHint parses the stored string with Gson, keeps entries for
 * a few apps whose switches are on, and caches them in a shared list that later calls reuse while
 * it is non-empty. A stored "[]" turns off supportHint, which isHintSupported combines with the
 * search mode. With nothing cached, a fallback hint from a string resource is returned.
 */
package com.mi.selletec.ui.globalsearch.searchBar.hint;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import app.delegate.FinderAppDelegate;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.searchBar.hint.bean.HintServerConfig;

import finder.config.SearchConfig;
import androidx.camera.core.impl.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HintManager {

    public static final HashSet<String> hintSet = new HashSet<>();
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile HintManager instance;
    public static boolean supportHint = true;

    public final CopyOnWriteArrayList<HintServerConfig> hints = new CopyOnWriteArrayList<>();

    /**
     * Index of the hint to return; getHint resets it to 0 when it reaches the list size.
     */
    public int currentIndex = 0;

    public static String getDefaultHint() {
        return FinderAppDelegate.application.getString(R.string.search_for_anything);
    }

    public static HintManager getInstance() {
        if (instance == null) {
            synchronized (HintManager.class) {
                if (instance == null) {
                    instance = new HintManager();
                }
            }
        }
        return instance;
    }

    public static boolean isHintSupported() {
        return supportHint && SearchConfig.getMode() == 2;
    }

    public final HintServerConfig getHint() {
        // Preferences are read only while the cache is empty, so a filled cache ignores later
        // preference changes.
        if (hints.isEmpty()) {
            List<HintServerConfig> tempHints = null;
            String hintConfig = ((SharedPreferences) SearchConfig.getPreferenceStore().preferences)
                    .getString("pref_sc_search_hints", "");
            if (TextUtils.isEmpty(hintConfig)) {
                CommonUtils.logDebug("HintManager", "getHintsViaSC: returned for hint is empty.");
            } else if (TextUtils.equals(hintConfig, "[]")) {
                supportHint = false;
                CommonUtils.logDebug("HintManager", "getHintsViaSC: returned for hint is unsupported.");
            } else {
                try {
                    Type type = new HintManager$1().getType();
                    tempHints = new Gson().fromJson(hintConfig, type);
                    // A successful parse turns support back on after an earlier "[]".
                    supportHint = true;
                    CommonUtils.logDebug("HintManager", "getHintsViaSC: hints: " + tempHints +
                            "\n json: " + hintConfig);
                } catch (JsonSyntaxException e) {
                    // On malformed JSON tempHints stays null, so the cache is left as it was.
                    CommonUtils.reportErrorWithCause("HintManager", "getHintsViaSC parse JSON error", e);
                }
            }
            if (tempHints == null || tempHints.isEmpty()) {
                CommonUtils.logDebug("HintManager", "updateHints: returned for localHints is empty.");
            } else {
                hints.clear();
                // Entries are kept only for themes, booking or spotify (case-insensitive) when
                // that app's preference is true, defaulting to true; any other app is dropped.
                for (HintServerConfig hintConfigItem : tempHints) {
                    if ("themes".equalsIgnoreCase(hintConfigItem.app)
                            && SearchConfig.getBooleanPref("perf_searchable_content_com_android_thememanager",
                            true)) {
                        hints.add(hintConfigItem);
                    } else if ("booking".equalsIgnoreCase(hintConfigItem.app)
                            && SearchConfig.getBooleanPref("booking_is_open_or_not", true)) {
                        hints.add(hintConfigItem);
                    } else if ("spotify".equalsIgnoreCase(hintConfigItem.app)
                            && SearchConfig.getBooleanPref("spotify_is_open_or_not", true)) {
                        hints.add(hintConfigItem);
                    }
                }
            }
        }
        if (hints.isEmpty()) {
            return new HintServerConfig("default", getDefaultHint());
        } else {
            // With 2 cached hints and currentIndex 3, the index resets to 0 and the first hint is
            // returned.
            if (currentIndex >= hints.size()) {
                currentIndex = 0;
            }
            return hints.get(currentIndex);
        }
    }
}
