/*
 * Source-only marker annotation for classes, fields, parameters and types.
 */
package com.mi.globalminusscreen.valvalor

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE
)
@Retention(
    AnnotationRetention.SOURCE
)
annotation class DownLoadStatus
