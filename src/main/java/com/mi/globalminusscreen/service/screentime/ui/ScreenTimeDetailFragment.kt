/*
 * Screen time detail fragment that keeps the base inflation steps and only adds a debug log of the
 * view model's class name once the view is inflated.
 */
package com.mi.globalminusscreen.service.screentime.ui

import android.os.Bundle
import android.view.View
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2

class ScreenTimeDetailFragment : AbsScreenTimeDetailFragment<ScreenTimeDetailViewModel>() {

    override fun onViewInflated(view: View, bundle: Bundle?) {
        MethodRecorder.i(2674)
        super.onViewInflated(view, bundle)
        Logger2.debug("ScreenTimeDetailFragment", "onViewInflated: ${viewModel.javaClass.simpleName}")
        MethodRecorder.o(2674)
    }
}
