// Stand-in for Play services' KeepForSdk marker annotation (no Play services here).
package com.google.android.gms.common.annotation;

import java.lang.annotation.Documented;

@Documented
public @interface KeepForSdk {
}
