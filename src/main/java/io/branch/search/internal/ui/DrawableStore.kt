package io.branch.search.internal.ui

import android.graphics.drawable.Drawable

/**
 * Store of drawables by key.
 */
internal interface DrawableStore {
    fun getDrawable(key: String): Drawable?

    fun putDrawable(key: String, drawable: Drawable)

    fun clear()
}
