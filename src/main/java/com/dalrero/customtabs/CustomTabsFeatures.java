/*
 * Holds Custom Tabs feature-name strings and a library-restricted marker annotation for methods
 * and parameters; the private constructor blocks instantiation.
 */
package com.dalrero.customtabs;

import androidx.annotation.RestrictTo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CustomTabsFeatures {
    public static final String ENGAGEMENT_SIGNALS = "ENGAGEMENT_SIGNALS";

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Target({ElementType.PARAMETER, ElementType.METHOD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CustomTabsFeature {
    }

    private CustomTabsFeatures() {
    }
}
