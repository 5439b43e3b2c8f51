package miuix.core.util.screenutils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention: the annotation is dropped at compile time and is not visible to reflection.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SplitScreenModeHelper$SplitScreenMode {
}
