package androidx.activity

import android.view.View

/**
 * Looks for an instance of the [OnBackPressedDispatcherOwner].
 */
internal val OnBackPressedDispatcherOwnerFinder : (View) -> OnBackPressedDispatcherOwner? = {
    it.getTag(R.id.view_tree_on_back_pressed_dispatcher_owner
    ) as? OnBackPressedDispatcherOwner?
}
