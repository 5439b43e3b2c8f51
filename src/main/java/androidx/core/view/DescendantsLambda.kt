/*
 * Maps a view to an iterator over its direct children when it is a ViewGroup, and to null
 * otherwise.
 */
package androidx.core.view

import android.view.View
import android.view.ViewGroup

internal object DescendantsLambda : (View) -> Iterator<View>? {

    override fun invoke(it: View): Iterator<View>? {
        return (it as? ViewGroup)?.let { descendant ->
            descendant.iterator()
        }
    }
}
