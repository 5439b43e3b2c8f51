/*
 * Runnable that performs one search-container action chosen by type. Type 0 tints the parent's
 * background, 1 requests insets for the search bar, 2 shows the permission dialog and 3 starts the
 * imei animation. Type 4 advances the hint text and then restarts the carousel. Any other value
 * restarts the carousel without advancing the hint.
 */
package app.search.ui2;

import app.util4.Logger2;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.common3.SystemUtil2;
import app.util4.DeviceUtils2;
import finder.config.SearchConfig;

import com.mi.selletec.ui.globalsearch.SearchContainerView;
import com.mi.selletec.ui.globalsearch.utils.AppConstants;
import com.mi.selletec.ui.globalsearch.utils.SearchUtils;

public final class SearchContainerTask implements Runnable {
    public final int type;
    public final SearchContainerView container;

    public SearchContainerTask(SearchContainerView searchContainerView, int type) {
        this.type = type;
        this.container = searchContainerView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int color;
        SearchContainerView searchContainerView = this.container;
        switch (this.type) {
            case 0:
                int flags = SearchContainerView.STATE_DEFAULT;
                // Only a ViewGroup parent gets tinted; otherwise the task does nothing.
                if (searchContainerView.getParent() instanceof ViewGroup) {
                    ViewGroup overlay = (ViewGroup) searchContainerView.getParent();
                    int appFlag = AppConstants.FLAG;
                    int isEnableFullScreen = 0;
                    // Low-level and lite devices skip the property read, which leaves the level at
                    // 0, so no tint is applied.
                    if (!DeviceUtils2.isLowLevel && !DeviceUtils2.isLite) {
                        try {
                            String sysPropStr = SystemUtil2.getSystemProperty("ro.miui.ui.version.code", "");
                            if (!TextUtils.isEmpty(sysPropStr)) {
                                isEnableFullScreen = Integer.parseInt(sysPropStr);
                            }
                        } catch (Exception e) {
                            isEnableFullScreen = 0;
                        }
                    }
                    // The tint is applied only when the property parses to a value above 13.
                    if (isEnableFullScreen > 13) {
                        // The preference holds two comma-separated percentages. It must parse as
                        // two integers, or the index or parse step throws, because this code runs
                        // outside the try block.
                        String model = ((SharedPreferences) SearchConfig.getPrefs().delegate).getString("background_opacity", "40,60").trim();
                        String[] rgbA = model.split(",");
                        int rValueLight = Integer.parseInt(rgbA[0]);
                        int gValueDark = Integer.parseInt(rgbA[1]);
                        // Despite the variable names, the first percentage is used in dark mode
                        // and the second in light mode. With the default "40,60", dark mode gives
                        // alpha (int)(0.40*255)=102 and light mode gives (int)(0.60*255)=153, both
                        // on black.
                        if (SearchUtils.isSystemDarkMode()) {
                            color = Color.argb((int) ((rValueLight / 100.0f) * 255.0f), 0, 0, 0);
                        } else {
                            color = Color.argb((int) ((gValueDark / 100.0f) * 255.0f), 0, 0, 0);
                        }
                        overlay.setBackgroundColor(color);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                searchContainerView.searchBar.requestApplyInsets();
                return;
            case 2:
                int flagsBeforeDialog = SearchContainerView.STATE_DEFAULT;
                searchContainerView.showPermissionDialog();
                return;
            case 3:
                searchContainerView.imeiAnimation.start();
                return;
            case 4:
                // The carousel restarts only when the hint is ready and updateHintText(false)
                // returns true; otherwise this type does nothing.
                if (searchContainerView.hintReady && searchContainerView.updateHintText(false)) {
                    searchContainerView.startHintCarousel();
                    Logger2.i("SearchContainerView", "triggerLoopHint and show next-->startHintCarousel");
                    return;
                }
                return;
            default:
                int flagsBeforeCarousel = SearchContainerView.STATE_DEFAULT;
                // Unlike type 4, this branch restarts the carousel without checking hintReady or
                // updating the hint text.
                searchContainerView.startHintCarousel();
                Logger2.i("SearchContainerView", "triggerLoopHint and dont show next-->startHintCarousel");
                return;
        }
    }
}
