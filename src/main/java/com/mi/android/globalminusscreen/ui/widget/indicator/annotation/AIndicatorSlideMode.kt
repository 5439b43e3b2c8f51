/*
 * Source-retained marker for fields and parameters holding an indicator slide mode; absent at
 * runtime.
 */
package com.mi.android.globalminusscreen.ui.widget.indicator.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class AIndicatorSlideMode
