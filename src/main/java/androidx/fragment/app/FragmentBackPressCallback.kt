package androidx.fragment.app

import androidx.activity.OnBackPressedCallback

/**
 * A fragment's back-press callback, chosen by kind (BasicFragment registers kind 1 with itself as
 * lifecycle owner). Nothing in the tree shows a back step of the fragment's own, so the callback
 * starts disabled and a back press goes to the host activity's handling.
 */
class FragmentBackPressCallback(fragment: Fragment, kind: Int) : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
    }
}
