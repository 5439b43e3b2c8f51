/*
 * Relays messages between a view and this view model, one way through a LiveData of
 * ViewModelMessage that the view observes, and the other through the Observer callback, which
 * unpacks each message into onAcceptFromView. Subclasses override onAcceptFromView to handle
 * incoming codes.
 */
package com.mi.globalminusscreen.base

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.mi.globalminusscreen.base.bean.ViewModelMessage
import app.util4.TaskExecutor

open class BaseViewModel(application: Application) : AndroidViewModel(application), Observer<Any?> {
    @JvmField
    protected var mToView: MutableLiveData<ViewModelMessage>? = MutableLiveData()
    @JvmField
    protected var mContext: Context = application.applicationContext

    /**
     * mToView holds only the ViewModelMessages that postToView sets.
     */
    open val dataFromView: ViewModelMessage?
        get() = mToView?.value as ViewModelMessage?

    /**
     * 这里处理收到VIEW层的消息后的逻辑
     */
    open fun onAcceptFromView(msgCode: Int, `object`: Any?) {}

    open fun onChanged(viewModelMessage: ViewModelMessage?) {
        if (viewModelMessage != null) {
            onAcceptFromView(viewModelMessage.code, viewModelMessage.payload)
        }
    }

    /**
     * This is the Observer<Any?> entry point; the cast throws ClassCastException if the observed
     * LiveData emits anything other than a ViewModelMessage or null.
     */
    override fun onChanged(value: Any?) {
        onChanged(value as ViewModelMessage?)
    }

    open fun postToView(msgCode: Int, `object`: Any?) {
        val liveData = mToView
        val message = ViewModelMessage(msgCode, `object`)
        if (liveData != null) {
            // LiveData.setValue must run on the main thread, so there it is set at once; from
            // other threads the set is handed to TaskExecutor.runOnUiThread. A null mToView
            // discards the message.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                liveData.setValue(message)
            } else {
                TaskExecutor.runOnUiThread { liveData.setValue(message) }
            }
        }
    }

    open fun onDestroy() {
    }
}
