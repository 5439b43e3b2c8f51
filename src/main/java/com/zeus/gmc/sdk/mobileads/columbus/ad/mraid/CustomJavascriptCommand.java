/*
 * Names the JavaScript calls passed to EnhancedMraidController.executeCommand, such as the app
 * pause and resume events. Each constant holds its script string, and both getJavascriptString and
 * toString return it.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.mraid;

import androidx.annotation.NonNull;

public enum CustomJavascriptCommand {
    DOCUMENT_HAS_FOCUS("document.hasFocus"),
    MI_MUTE_SWITCH_ON("mi_muteSwitchOn"),
    MI_MUTE_SWITCH_OFF("mi_muteSwitchOff"),
    MI_ON_AD_VIEW_RENDERED("mi_onAdViewRendered"),
    MI_ON_CLOSE_TAPPED("mi_onCloseTapped"),
    MI_ON_POSTSTITIAL_SHOW("mi_onPoststitialShow"),
    MI_ON_APP_PAUSED("mi_onAppPaused"),
    MI_ON_APP_RESUMED("mi_onAppResumed"),
    MI_ON_WINDOW_FOCUS_GAINED("mi_onWindowFocusGained"),
    MI_ON_WINDOW_FOCUS_LOST("mi_onWindowFocusLost"),
    MI_ON_BACK_PRESSED("mi_onBackPressed");

    @NonNull private final String mJavascriptString;

    CustomJavascriptCommand(@NonNull String javascriptString) {
        this.mJavascriptString = javascriptString;
    }

    @NonNull
    public String getJavascriptString() {
        return mJavascriptString;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns the script string rather than the constant name, so concatenation yields
        // "mi_onAppPaused" and not "MI_ON_APP_PAUSED".
        return mJavascriptString;
    }
}
