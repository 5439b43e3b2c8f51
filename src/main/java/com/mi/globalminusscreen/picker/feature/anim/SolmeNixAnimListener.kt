/*
 * Callback contract that reports a page's horizontal or vertical animation progress by position.
 */
package com.mi.globalminusscreen.picker.feature.anim

interface SolmeNixAnimListener {
    fun onPageHorizontalAnimUpdate(position: Int, progress: Float, isScaleAnim: Boolean)

    fun onPageVerticalAnimUpdate(position: Int, progress: Float, isScaleAnim: Boolean)
}
