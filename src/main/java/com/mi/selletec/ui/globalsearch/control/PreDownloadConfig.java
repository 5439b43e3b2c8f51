/*
 * Holds the one shared PreDownloadController and fills it once when the class loads. The switch,
 * the slot position and the ad load (both defaulting to 5) come from SearchConfig's preferences.
 * The package, the last shown package and ad load, the show count and the clicked flag come from
 * ServerConfigHolder's preferences. Of these, getEmptyHint writes back the clicked flag, the show
 * count and the last values. Because values are read only once, a later preference change reaches
 * CONFIG only through code that sets its fields.
 */
package com.mi.selletec.ui.globalsearch.control;

import android.content.SharedPreferences;

import finder.config.SearchConfig;
import app.config.ServerConfigHolder;

public abstract class PreDownloadConfig {
    public static final PreDownloadController CONFIG = new PreDownloadController();

    static {
        CONFIG.enabled = Boolean.FALSE;
        CONFIG.preDownloadSwitch = ((SharedPreferences)SearchConfig.getPrefs().delegate).getBoolean("Spredownload_sc_switch", false);
        CONFIG.lastPreDownloadPkg = ((SharedPreferences)ServerConfigHolder.prefs.target).getString("sp_last_predownload_pkg", "");
        CONFIG.preDownloadPkg = ((SharedPreferences)ServerConfigHolder.prefs.target).getString("sp_predownload_pkg", "");
        CONFIG.preDownloadPosition = ((SharedPreferences)SearchConfig.getPrefs().delegate).getInt("Spredownload_position", 5);
        CONFIG.preDownloadAdload = ((SharedPreferences)SearchConfig.getPrefs().delegate).getInt("Spredownload_adload", 5);
        CONFIG.preDownloadShowCount = ((SharedPreferences)ServerConfigHolder.prefs.target).getInt("sp_predownload_show_count", 0);
        CONFIG.preDownloadClicked = ((SharedPreferences)ServerConfigHolder.prefs.target).getBoolean("sp_predownload_clicked", false);
        CONFIG.lastPreDownloadAdload = ((SharedPreferences)ServerConfigHolder.prefs.target).getInt("sp_last_predownload_adload", 0);
    }
}
