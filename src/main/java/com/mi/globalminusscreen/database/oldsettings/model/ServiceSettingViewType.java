/*
 * Source-only IntDef for how a setting row is drawn, as plain text or as a switch; every default
 * in ServiceSettingConst uses SWITCH.
 */
package com.mi.globalminusscreen.database.oldsettings.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
@IntDef({
        ServiceSettingViewType.TEXT,
        ServiceSettingViewType.SWITCH,
})
public @interface ServiceSettingViewType {
    int TEXT = 1;
    int SWITCH = 2;
}
