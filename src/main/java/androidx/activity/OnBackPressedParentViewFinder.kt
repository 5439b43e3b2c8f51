/*
 * Maps a view to its parent when that parent is a View, otherwise null.
 */
package androidx.activity

import android.view.View

internal object OnBackPressedParentViewFinder : (View) -> View? {
    override fun invoke(viewParent: View): View? {
        return viewParent.parent as? View?
    }
}
