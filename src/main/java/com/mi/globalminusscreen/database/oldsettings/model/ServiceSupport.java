/*
 * Source-only IntDef for a three-way support flag: UNKNOWN is -1, NO is 1, YES is 2, and 0 matches
 * none of them.
 */
package com.mi.globalminusscreen.database.oldsettings.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
@IntDef({
        ServiceSupport.UNKNOWN,
        ServiceSupport.NO,
        ServiceSupport.YES,
})
public @interface ServiceSupport {
    int UNKNOWN = -1;
    int NO = 1;
    int YES = 2;
}
