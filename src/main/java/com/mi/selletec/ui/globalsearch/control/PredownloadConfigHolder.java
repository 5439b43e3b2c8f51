/*
 * Builds one PreDownloadAppController when the class initialises, filling it from the search
 * preferences and the server-config preferences. The values are read only at that moment, so this
 * block never picks up later preference changes.
 */
package com.mi.selletec.ui.globalsearch.control;

import android.content.SharedPreferences;

import app.bridge.MultiTypeHolder;
import finder.config.SearchConfig;
import app.finder.settings.ServerConfigPrefs;

public abstract class PredownloadConfigHolder
{
    public static final PreDownloadAppController config;

    static
    {
        PreDownloadAppController predownloadappcontroller = new PreDownloadAppController();
        // The B and C switches always start false; only A comes from a stored preference, and it
        // defaults to off.
        predownloadappcontroller.enabledC = predownloadappcontroller.enabledB = Boolean.valueOf(false);
        predownloadappcontroller.enabledA = ((SharedPreferences)SearchConfig.getPrefs().delegate).getBoolean("Spredownload_sc_switch", false);
        Object obj = ServerConfigPrefs.prefs;
        // obj holds the server-config preference holder here, and from the next line on it holds
        // that holder's SharedPreferences, which serve the remaining sp_ keys.
        predownloadappcontroller.serverPkg = ((SharedPreferences)((MultiTypeHolder) (obj)).value).getString("sp_last_predownload_pkg", "");
        obj = (SharedPreferences)((MultiTypeHolder) (obj)).value;
        predownloadappcontroller.preDownloadPkg = ((SharedPreferences) (obj)).getString("sp_predownload_pkg", "");
        predownloadappcontroller.countA = ((SharedPreferences)SearchConfig.getPrefs().delegate).getInt("Spredownload_position", 5);
        predownloadappcontroller.countB = ((SharedPreferences)SearchConfig.getPrefs().delegate).getInt("Spredownload_adload", 5);
        predownloadappcontroller.countC = ((SharedPreferences) (obj)).getInt("sp_predownload_show_count", 0);
        predownloadappcontroller.clicked = ((SharedPreferences) (obj)).getBoolean("sp_predownload_clicked", false);
        predownloadappcontroller.countD = ((SharedPreferences) (obj)).getInt("sp_last_predownload_adload", 0);
        config = predownloadappcontroller;
    }
}
