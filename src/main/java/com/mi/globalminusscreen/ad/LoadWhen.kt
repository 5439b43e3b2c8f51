/*
 * Marker annotation with no members, kept only in source, so it has no runtime effect.
 */
package com.mi.globalminusscreen.ad

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE
)
annotation class LoadWhen
