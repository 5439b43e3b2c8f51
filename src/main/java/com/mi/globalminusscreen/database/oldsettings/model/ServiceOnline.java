/*
 * Source-only IntDef for the online flag of EntityServiceSetting; the values start at 1, so 0
 * matches neither constant.
 */
package com.mi.globalminusscreen.database.oldsettings.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
@IntDef({
        ServiceOnline.NO,
        ServiceOnline.YES,
})
public @interface ServiceOnline {
    int NO = 1;
    int YES = 2;
}
