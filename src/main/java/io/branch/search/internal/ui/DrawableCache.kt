/*
 * Keeps drawables in memory by string key in a ConcurrentHashMap, so several threads can read and
 * write it at once. Putting an existing key replaces the earlier drawable.
 */
package io.branch.search.internal.ui

import android.graphics.drawable.Drawable
import java.util.concurrent.ConcurrentHashMap

internal class DrawableCache : DrawableStore {
    private val drawables = ConcurrentHashMap<String, Drawable>()

    override fun getDrawable(key: String): Drawable? = drawables[key]

    override fun putDrawable(key: String, drawable: Drawable) {
        drawables[key] = drawable
    }

    override fun clear() = drawables.clear()
}
