/*
 * Marker annotation with source retention only; DownloadException applies it to its Int code
 * parameter.
 */
package com.mi.globalminusscreen.download

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE,
)
annotation class DownloadError
