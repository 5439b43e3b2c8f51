/*
 * When invoked, gets the fragment's view model class from ViewModelProvider, owned by the fragment
 * in mode 0 and otherwise by its host activity, so fragments of that activity share it.
 */
package com.mi.globalminusscreen.service.screentime.base

import androidx.lifecycle.ViewModelProvider

class ViewModelInitializer(
    val fragment: BaseVMFragment<*>,
    val mode: Int
) : () -> ScreenTimeBaseViewModel {
    override fun invoke(): ScreenTimeBaseViewModel {
        return when (mode) {
            0 -> ViewModelProvider(fragment)[fragment.getVmClass()]
            else -> ViewModelProvider(fragment.requireActivity())[fragment.getVmClass()]
        }
    }
}
