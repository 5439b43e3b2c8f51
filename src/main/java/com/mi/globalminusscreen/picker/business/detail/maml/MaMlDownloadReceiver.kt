/*
 * Listens for local broadcasts about MaMl download progress and passes each recognised state to
 * the detail activity's view model. The activity is reached through a weak reference, so the
 * receiver does not keep it alive. The receiver registers itself through register and can also act
 * as a lifecycle observer; on ON_DESTROY it unregisters and detaches itself. The isRegistered flag
 * makes repeated register or unRegister calls harmless.
 */
package com.mi.globalminusscreen.picker.business.detail.maml

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.util5.AppLogger

import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity

import java.lang.ref.WeakReference

class MaMlDownloadReceiver(private val weekReference: WeakReference<PickerDetailActivity>) :
    BroadcastReceiver(),
    LifecycleEventObserver {

    /**
     * Prevents registering twice with LocalBroadcastManager and skips unregistering a receiver
     * that was never registered.
     */
    private var isRegistered = false

    override fun onReceive(context: Context, intent: Intent) {
        // A missing state defaults to -1, which matches no STATE_ constant and so only reaches the
        // logging else branch. Missing id or error strings become empty strings through orEmpty.
        val state = intent.getIntExtra(EXTRA_DOWNLOAD_STATE, -1)
        val id = intent.getStringExtra(EXTRA_DOWNLOAD_ID).orEmpty()
        val mamlVersion = intent.getIntExtra(EXTRA_DOWNLOAD_MAMLVERSION, -1)
        val errorMsg = intent.getStringExtra(EXTRA_DOWNLOAD_ERRORMSG).orEmpty()
        when (state) {
            STATE_DOWNLOAD -> {
                AppLogger.info(TAG, "MaMlDownload onReceive STATE_DOWNLOAD product $id")
                // If the activity has been garbage collected or its view model is null, the safe
                // calls skip the update without error.
                weekReference.get()?.mPickerDetailViewModel?.mamlDownloading(id)
            }
            STATE_PARSE_DONE -> {
                AppLogger.info(TAG, "MaMlDownload onReceive STATE_PARSE_DONE product $id")
                weekReference.get()?.mPickerDetailViewModel?.mamlPrepared(id, mamlVersion)
            }
            STATE_ERROR -> {
                AppLogger.info(TAG, "MaMlDownload onReceive STATE_ERROR $errorMsg product $id")
                weekReference.get()?.mPickerDetailViewModel?.mamlDownloadError(id)
            }
            // The intermediate parse state is only logged, and the view model is not notified.
            STATE_DOWNLOAD_PARSE -> AppLogger.info(TAG, "MaMlDownload onReceive STATE_DOWNLOAD_PARSE product $id")
            else -> {
                AppLogger.info(TAG, "MaMlDownload onReceive other state = $state product $id")
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                // Only a source that is also a Context, such as an activity, can be unregistered
                // here. Any other owner only loses the observer.
                if (source is Context) {
                    unRegister(source)
                }
                source.lifecycle.removeObserver(this)
            }
            else -> {
            }
        }
    }

    fun register(context: Context) {
        if (!isRegistered) {
            val myIntentFilter = IntentFilter().apply {
                addAction(MAML_DOWNLOAD_ACTION)
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(this, myIntentFilter)
            isRegistered = true
        }
    }

    /**
     * Also removes the lifecycle observer, so calling this before destroy stops a later ON_DESTROY
     * from reaching this receiver.
     */
    fun unRegister(context: Context) {
        if (isRegistered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            isRegistered = false
        }
        if (context is LifecycleOwner) {
            context.lifecycle.removeObserver(this)
        }
    }

    companion object {
        const val TAG = "MaMlDownloadReceiver"
        /**
         * Senders must broadcast with this exact action, because it is the only action in the
         * filter that register builds.
         */
        const val MAML_DOWNLOAD_ACTION = "MaMlDownloadReceiver.DOWNLOAD_ACTION"
        const val EXTRA_DOWNLOAD_STATE = "download_state"
        const val EXTRA_DOWNLOAD_ID = "download_id"
        const val EXTRA_DOWNLOAD_PERCENT = "download_percent"
        const val EXTRA_DOWNLOAD_MAMLVERSION = "download_mamlVersion"
        const val EXTRA_DOWNLOAD_ERRORMSG = "download_errorMsg"
        const val STATE_DOWNLOAD = 1
        const val STATE_DOWNLOAD_PARSE = 2
        const val STATE_PARSE_DONE = 3
        const val STATE_ERROR = 4
    }
}
