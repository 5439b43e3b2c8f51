/*
 * Marks Int values as holding one of the five status codes defined as constants in its companion.
 */
package com.mi.globalminusscreen.picker.preadd.bean

/**
 * SOURCE retention drops the annotation at compile time, so nothing checks these values at
 * runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE
)
annotation class PreAddStatus {
    companion object {
        const val DEFAULT = 0
        const val DOWNLOADING = 1
        const val DOWNLOADING_FINISH = 2
        const val SUCCESS = 3
        const val FAILED = 4
    }
}
