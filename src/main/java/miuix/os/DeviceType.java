/*
 * Marker annotation with no members, kept only in source code.
 */
package miuix.os;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DeviceType {
}
