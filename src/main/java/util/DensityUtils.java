package util;

import java.lang.reflect.Method;

/**
 * Shared static state of the app's util package. firstResume caches Activity.isInMultiWindowMode,
 * looked up reflectively on the first resume of a search activity and reused afterwards.
 */
public final class DensityUtils {
    public static Method firstResume;
}
