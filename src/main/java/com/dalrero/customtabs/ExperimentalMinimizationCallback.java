/*
 * Annotation that callers must opt into through Kotlin's RequiresOptIn before use.
 */
package com.dalrero.customtabs;

import kotlin.RequiresOptIn;

@RequiresOptIn
public @interface ExperimentalMinimizationCallback {}
