/*
 * View model holding two helpers that are created lazily on first access, and two repositories
 * that callers must assign before reading.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel

import android.app.Application
import app.callback3.ImageStreamDecoder
import app.ui.cards.ResourceHelper
import com.mi.globalminusscreen.base.BaseViewModel
import com.mi.globalminusscreen.picker.business.search.viewmodel.SearchModelFactory
import com.mi.globalminusscreen.picker.business.search.viewmodel.WidgetClickTask

class PickerSearchDataViewModel(application: Application): BaseViewModel(application) {

    val appDataHolder by lazy {
        SearchModelFactory()
    }

    val searchDataHolder by lazy {
        // Passes this view model to the task along with the application.
        WidgetClickTask(0, application, this)
    }

    lateinit var appRepository : ImageStreamDecoder
    lateinit var pinyinRepository: ResourceHelper

}
