/*
 * Source-only IntDef for a yes/no sync flag; NO is 1 and YES is 2, so a stored 0 belongs to
 * neither.
 */
package com.mi.globalminusscreen.database.oldsettings.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
@IntDef({
        ServiceSync.NO,
        ServiceSync.YES,
})
public @interface ServiceSync {
    int NO = 1;
    int YES = 2;
}
