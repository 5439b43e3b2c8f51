/*
 * Gives ViewModels helpers that launch coroutines in viewModelScope on a chosen dispatcher, plus a
 * loader that turns a Result2 into callbacks. launchOnIO, launchOnUI and launchUseSupervisor all
 * delegate to launchWithCoroutineContext, so each job is cancelled with the ViewModel's scope.
 * loadNetDataWithActionChain starts on Main, waits for its loader, then calls one action picked by
 * the result's type.
 */
package com.mi.globalminusscreen.base.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mi.globalminusscreen.base.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import result.ErrorResult
import result.Failure
import result.Result2
import result.Success
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class PAViewModelCoroutineBase(application: Application): BaseViewModel(application) {
    /**
     * The mutable holder is public; mDataLoading exposes the same object read-only.
     */
    val _dataLoading = MutableLiveData<Any>()
    val mDataLoading: LiveData<Any> = _dataLoading

    fun launchOnIO(block: suspend CoroutineScope.() -> Unit): Job {
        return launchWithCoroutineContext(block, Dispatchers.IO)
    }

    fun launchOnUI(block: suspend CoroutineScope.() -> Unit): Job {
        return launchWithCoroutineContext(block, Dispatchers.Main)
    }

    fun launchUseSupervisor(block: suspend CoroutineScope.() -> Unit, dispatcher: CoroutineDispatcher = Dispatchers.Main): Job {
        // The SupervisorJob is a child of the scope's Job, so cancelling viewModelScope still
        // cancels this work.
        return launchWithCoroutineContext(block, dispatcher, SupervisorJob(viewModelScope.coroutineContext[Job]))
    }

    fun launchWithCoroutineContext(block: suspend CoroutineScope.() -> Unit,
                                   dispatcher: CoroutineDispatcher,
                                   coroutineContext: CoroutineContext = EmptyCoroutineContext
    ): Job {
        // Elements in coroutineContext on the right replace same-key elements of dispatcher, so a
        // dispatcher passed there wins.
        return viewModelScope.launch(dispatcher + coroutineContext) {
            block()
        }
    }

    fun <D> loadNetDataWithActionChain(loadDataFunction: (suspend () -> Result2),
                                       successBlock: (suspend (D) -> Unit)? = null,
                                       updateLiveData: ((D) -> Unit)? = null,
                                       failureBlock: (suspend (code: Int, msg: String?) -> Unit)? = null,
                                       errorBlock: (suspend (t: Throwable) -> Unit)? = null){
        launchOnUI {
            // The loader is invoked on the Main dispatcher, so blocking work inside it runs on the
            // main thread unless it switches context.
            val result = loadDataFunction.invoke()
            // The success and failure actions the result is dispatched to
            val successAction: suspend (D) -> Unit = { data ->
                if (successBlock != null) {
                    // successBlock takes precedence: when set, updateLiveData is not called; with
                    // neither set the data is dropped.
                    successBlock.invoke(data)
                } else if (updateLiveData != null) {
                    updateLiveData.invoke(data)
                }
            }
            val failureAction: suspend (Int, String?) -> Unit = { code, msg ->
                failureBlock?.invoke(code, msg)
            }
            val errorAction: suspend (Throwable) -> Unit = { t ->
                errorBlock?.invoke(t)
            }
            // A result matching none of these three types calls nothing.
            when (result) {
                is Success -> {
                    // The cast to D is unchecked because of type erasure.
                    successAction.invoke(result.data as D)
                }
                is Failure -> {
                    failureAction.invoke(result.code, result.msg)
                }
                is ErrorResult -> {
                    errorAction.invoke(result.exception)
                }
            }
        }
    }
}
