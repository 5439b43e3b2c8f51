/*
 * Tracks picker search loading: the lazily built load center reports completion through a callback
 * that holds this view model weakly. The callback then publishes the load center's state, and a
 * progress value derived from it, to live data.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel

import android.app.Application
import android.util.Log
import java.lang.ref.WeakReference
import listener.FromLanguageClickListener
import listener.SearchListener
import search.SearchLiveDataHolder
import search.SearchLoadCenter
import com.mi.globalminusscreen.base.BaseViewModel

class PickerSearchResultViewModel(application: Application) : BaseViewModel(application) {

    val loadCenter by lazy {
        SearchLoadCenter(application, LoadCenterCallback(this))
    }

    val liveDataHolder by lazy {
        SearchLiveDataHolder()
    }

    var dataSource: FromLanguageClickListener? = null
    var listener: SearchListener? = null

    class LoadCenterCallback(viewModel: PickerSearchResultViewModel) {
        /**
         * The weak reference keeps the callback from holding the view model alive once it is
         * recycled.
         */
        private var viewModelRef: WeakReference<PickerSearchResultViewModel>? = WeakReference(viewModel)

        fun onCompleted() {
            val viewModel = viewModelRef?.get() ?: run {
                Log.w(
                    "PickerSearchResultViewModel.LoadCenterCallback",
                    "onCompleted ignored: viewModel is recycled."
                )
                return
            }
            val loadState = viewModel.loadCenter.loadState
            // Map the load state to a progress value
            val progress = when (viewModel.loadCenter.loadState) {
                1 -> 20
                2 -> 30
                3 -> 40
                else -> 60
            }

            // Setting the LiveData value must happen on the main thread, and progress is posted
            // before the state.
            viewModel.liveDataHolder.progressLiveData.value = progress
            viewModel.liveDataHolder.loadStateLiveData.value = loadState
        }
    }
}
