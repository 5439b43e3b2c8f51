/*
 * Holds two search sections for the picker's suggestion screen, each built lazily the first time
 * its getter reads it. It also has two repository slots that stay null until set from outside.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel

import android.app.Application
import java.lang.ref.WeakReference

import com.mi.selletec.ui.globalsearch.zeroPage.history.ZeroPageTabController
import com.mi.globalminusscreen.base.BaseViewModel
import com.miui.ixnefen.block.core.MethodRecorder

import app.compat.MultiListenerAdapter
import app.search4.ChannelPair
import app.search4.SearchRequestCenter
import ui.style.AppResources

class PickerSearchSuggestViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Null until assigned from outside; nothing in this class sets it or historyRepository's
     * neighbour hotWordRepository.
     */
    var historyRepository: ZeroPageTabController? = null
    var hotWordRepository: AppResources? = null

    val lazyFirstSection = lazy { ChannelPair() }
    /**
     * Built on the first read of secondSection; the adapter is handed this view model inside a
     * WeakReference rather than directly.
     */
    val lazySecondSection = lazy { SearchRequestCenter(application, MultiListenerAdapter(WeakReference(this))) }

    /**
     * Reading this forces lazyFirstSection, so the ChannelPair is created on first access and the
     * same instance is returned afterwards.
     */
    val firstSection: ChannelPair
        get() {
            MethodRecorder.i(7594)
            val lazyFirstSection = lazyFirstSection.value
            MethodRecorder.o(7594)

            return lazyFirstSection
        }

    val secondSection: SearchRequestCenter
        get() {
            MethodRecorder.i(7595)
            val lazySecondSection = lazySecondSection.value
            MethodRecorder.o(7595)

            return lazySecondSection
        }
}
