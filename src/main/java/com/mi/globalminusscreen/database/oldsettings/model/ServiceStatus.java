/*
 * Source-only IntDef for a service's state: defaults 0 and 1, user choices 3 and 4, a cloud change
 * 5, and UNKNOWN -1.
 */
package com.mi.globalminusscreen.database.oldsettings.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
@IntDef({
        ServiceStatus.UNKNOWN,
        ServiceStatus.DEF_OFF,
        ServiceStatus.DEF_ON,
        ServiceStatus.USER_OFF,
        ServiceStatus.USER_ON,
        ServiceStatus.CLOUD_CHANGE,
})
public @interface ServiceStatus {
    int UNKNOWN = -1;
    int DEF_OFF = 0;
    int DEF_ON = 1;

    // To service
    int USER_OFF = 4;
    // USER_ON is 3 and USER_OFF is 4, the reverse of the default pair's order, so code must
    // compare against the named constants, not by order.
    int USER_ON = 3;

    // From service
    int CLOUD_CHANGE = 5;
}
