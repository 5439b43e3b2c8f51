/*
 * Marker annotation with source retention only, so it is absent from compiled classes;
 * MamlDownloadProgress applies it to its status string.
 */
package com.mi.globalminusscreen.download

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE,
)
annotation class DaldaRiaStatus
