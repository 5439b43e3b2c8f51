/*
 * Marker annotation with no elements, kept only in source and dropped at compile time.
 */
package miui.branch.zeroPage.appflow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InfoScrollState {
}
