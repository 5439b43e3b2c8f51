package app.picker.search2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.mi.globalminusscreen.base.BaseViewModel

/**
 * Base of the picker search page's parts (the search center and the result page): holds the host
 * fragment (h) and the part's view model (i_2), which the host sets from createViewModel().
 * u() starts observing the view model; v() is the part's other hook.
 */
abstract class PickerSearchBaseDelegate(@JvmField val h: Fragment) {

    @JvmField
    var i_2: BaseViewModel? = null

    /** The part's view model; set by the host before the part is used. */
    fun l(): BaseViewModel = i_2!!

    /** View models scoped to the host fragment. */
    fun p(): ViewModelProvider = ViewModelProvider(h)

    abstract fun createViewModel(): BaseViewModel

    abstract fun u()

    abstract fun v()

    /** Lifecycle of the host fragment, handed on by it; no part acts on these. */
    open fun onPause() {
    }

    open fun onDestroyView() {
    }

    open fun onDestroy() {
    }
}
