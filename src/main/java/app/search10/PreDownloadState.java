/*
 * Builds one shared PreDownloadController during class initialization from search config and
 * persisted server-config preferences, so readers such as SearchProvider start from the last
 * stored pre-download state. Auto-install and silent start false.
 */
package app.search10;

import android.content.SharedPreferences;

import app.compat.MultiListenerAdapter;

import finder.config.SearchConfig;
import finder.config.ServerConfig;

public abstract class PreDownloadState {
    public static final PreDownloadController preDownloadState;

    static {
        PreDownloadController preDownloadController = new PreDownloadController();
        preDownloadController.autoInstall = Boolean.FALSE;
        preDownloadController.silent = Boolean.FALSE;
        preDownloadController.enabled = SearchConfig.isSpredownloadScEnabled();
        MultiListenerAdapter multiListenerAdapter = ServerConfig.serverConfigPrefs;
        // pkgName holds the last package shown and appName the package currently configured; both
        // default to "".
        preDownloadController.pkgName = ((SharedPreferences) multiListenerAdapter.delegate).getString("sp_last_predownload_pkg", "");
        preDownloadController.appName = ((SharedPreferences) multiListenerAdapter.delegate).getString("sp_predownload_pkg", "");
        // sortIndex carries the display slot, defaulting to 5, while position carries the current
        // ad load.
        preDownloadController.sortIndex = ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("Spredownload_position", 5);
        preDownloadController.position = SearchConfig.getSpredownloadAdload();
        preDownloadController.showCount = ((SharedPreferences) multiListenerAdapter.delegate).getInt("sp_predownload_show_count", 0);
        preDownloadController.clicked = ((SharedPreferences) multiListenerAdapter.delegate).getBoolean("sp_predownload_clicked", false);
        // Boxed so it can be compared with the current ad load through Objects.equals.
        preDownloadController.retryCount = Integer.valueOf(((SharedPreferences) multiListenerAdapter.delegate).getInt("sp_last_predownload_adload", 0));
        preDownloadState = preDownloadController;
    }
}
