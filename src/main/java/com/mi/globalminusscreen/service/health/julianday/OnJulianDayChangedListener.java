/*
 * Callback that receives the new Julian day number when it changes.
 */
package com.mi.globalminusscreen.service.health.julianday;

public interface OnJulianDayChangedListener {
    void onJulianDayChanged(int julianDay);
}
