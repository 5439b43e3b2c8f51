/*
 * Source-retained marker annotation for classes, fields, parameters and types.
 */
package com.mi.globalminusscreen.download

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE
)
@Retention(AnnotationRetention.SOURCE)
annotation class DownLoadStatus
