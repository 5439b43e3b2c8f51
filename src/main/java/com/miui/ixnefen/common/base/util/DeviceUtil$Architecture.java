/*
 * Marker annotation kept only in source; it has no members and is discarded by the compiler.
 */
package com.miui.ixnefen.common.base.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DeviceUtil$Architecture {
}
