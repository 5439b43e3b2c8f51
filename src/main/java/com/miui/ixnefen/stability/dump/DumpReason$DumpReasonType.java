/*
 * Source-retained annotation type with no members, dropped after compilation.
 */
package com.miui.ixnefen.stability.dump;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DumpReason$DumpReasonType {
}
