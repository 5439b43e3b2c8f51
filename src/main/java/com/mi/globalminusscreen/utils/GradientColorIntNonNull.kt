/*
 * Converts a nullable Int to Int, throwing NullPointerException on null.
 */
package com.mi.globalminusscreen.utils

/**
 * 渐变色, 值类型为Int的, 且不可为空
 */
internal object GradientColorIntNonNull : (Int?) -> Int {
    override fun invoke(p1: Int?): Int = p1!!
}
