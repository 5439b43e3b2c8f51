/*
 * Source-only IntDef listing the allowed service category values. Lint checks annotated int
 * parameters against it, and nothing of it is kept at runtime.
 */
package com.mi.globalminusscreen.database.oldsettings.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
@IntDef({
        ServiceCategory.NORMAL,
        ServiceCategory.FIXED,
        ServiceCategory.DAEMON,
})
public @interface ServiceCategory {
    int NORMAL = 0;
    /**
     * 固定项，不可以操作
     */
    int FIXED = 1;
    /**
     * 守护角色，代表App的服务
     */
    int DAEMON = 2;
}
