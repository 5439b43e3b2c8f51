/*
 * Source-retained annotation interface declaring one int view-type constant, IS_CTA, equal to 101.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ViewType {

    int IS_CTA = 101;
}
