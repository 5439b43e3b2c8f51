/*
 * Callback contract for reporting a toggle's state text and whether it is shown as medium.
 */
package com.mi.selletec.ui.globalsearch.searchPage.toggles.observer;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

public interface OnWifiStateDescriptionChangeListener {
    void onStateDescriptionChanged(
            ToggleType toggleType, String stateText, boolean displayAsMedium);
}
