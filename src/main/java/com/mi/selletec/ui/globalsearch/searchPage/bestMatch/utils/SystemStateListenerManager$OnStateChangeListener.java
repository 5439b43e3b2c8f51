package com.mi.selletec.ui.globalsearch.searchPage.bestMatch.utils;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

/**
 * Listener interface for components that want to be notified
 * when a specific system state changes (e.g., WiFi, Bluetooth, etc.).
 */
public interface SystemStateListenerManager$OnStateChangeListener {

    /**
     * Called when the state of the specified toggle type changes.
     *
     * @param toggleType The type of system state that changed.
     * @param isOn       The new on/off state.
     */
    void onStateChanged(ToggleType toggleType, boolean isOn);
}
