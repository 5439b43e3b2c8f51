/*
 * Listens for package install, update, removal, change and data-clear broadcasts for both the main
 * user and the XSpace user, and passes each one to registered listeners on the main thread. Both
 * receivers wrap the action, package name, extras and an xSpace flag into a PackageEvent. They
 * post it as message 1 to a main-looper Handler, which walks the weakly held listener list under
 * the instance lock and drops cleared references. For add, replace and remove, the main receiver
 * also refreshes utilities data and queues a PackageChangedTask. Callers take the shared instance,
 * add listeners and call the register methods, each of which acts at most once.
 */
package com.mi.globalminusscreen.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.compat.SystemHideApiCompat
import com.mi.globalminusscreen.compat.XSpaceUserHandleCompat
import com.mi.globalminusscreen.service.utilities.UtilitiesUtil
import packagetask.PackageChangedTask
import app.tracking.util.AbstractTrackingDecoder
import java.lang.ref.WeakReference
import java.util.LinkedList
import app.util4.TaskExecutor

class PackageInstallReceiver {
    /**
     * Starts as the application singleton; both register methods read it again if it is still
     * null.
     */
    var app: PAApplication? = PAApplication.instance
    /**
     * Created by the first addListener call. Entries are weak references, so a listener the caller
     * does not keep elsewhere can be collected and silently dropped.
     */
    private var listeners: LinkedList<WeakReference<OnPackageChangeListener>>? = null
    /**
     * Set before registering, so a second call to registerReceiver returns without registering
     * twice.
     */
    var receiverRegistered = false
    var xSpaceReceiverRegistered = false
    val packageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Package broadcasts carry the package as a data URI; for "package:com.example",
            // schemeSpecificPart gives "com.example". A broadcast without data is ignored.
            val uri = intent?.data ?: return
            val action = intent.action
            val packageName = uri.schemeSpecificPart
            Log.i(TAG, "action = " + intent.action + " packageName = " + packageName)
            // Only posts a message, so listeners run later on the main thread, not inside this
            // call. Every filtered action reaches them, including CHANGED and DATA_CLEARED.
            dispatchPackageEvent(this@PackageInstallReceiver, action, packageName, intent.extras, false)
            // 应用状态发生改变（安装、更新、卸载）时更新数据
            if (Intent.ACTION_PACKAGE_ADDED == action
                || Intent.ACTION_PACKAGE_REPLACED == action
                || Intent.ACTION_PACKAGE_REMOVED == action
            ) {
                UtilitiesUtil.utilitiesUpdateAfterAppChanged(action, packageName)
                // Runs through TaskExecutor, off this receiver call.
                TaskExecutor.execute(PackageChangedTask(packageName, 1))
            }
        }
    }
    val xSpaceReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val uri = intent?.data ?: return
            val action = intent.action
            val packageName = uri.schemeSpecificPart
            Log.i(TAG, "action = " + intent.action + "  xspace packageName = " + packageName)
            // XSpace events reach the same listeners, with the broadcast's extras and the xSpace
            // flag set, so a listener can tell which user the event came from.
            dispatchPackageEvent(this@PackageInstallReceiver, action, packageName, intent.extras, true)
        }
    }
    /**
     * Bound to the main looper, so onAppChanged always runs on the main thread, whichever thread
     * delivered the broadcast.
     */
    private var handler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg == null) {
                return
            }
            when (msg.what) {
                // The only message kind, sent by dispatchPackageEvent.
                1 -> {
                    val event = msg.obj as? PackageEvent ?: return
                    val action = event.action
                    val packageName = event.packageName
                    val extras = event.extras
                    val xSpace = event.xSpace
                    // Uses the same lock as addListener and removeListener, so the list cannot
                    // change on another thread during this walk.
                    synchronized(this@PackageInstallReceiver) {
                        val list = listeners
                        if (list.isNullOrEmpty()) {
                            return
                        }
                        val iterator = list.iterator()
                        while (iterator.hasNext()) {
                            val weak = iterator.next()
                            val listener = weak.get()
                            // The referent was garbage-collected; removing it through the iterator
                            // is what allows deletion during traversal.
                            if (listener == null) {
                                iterator.remove()
                                LogUtils.d(TAG, "reference removed")
                            } else {
                                listener.onAppChanged(action, packageName, extras, xSpace)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mutable holder for one broadcast, carried as Message.obj.
     */
    private class PackageEvent {
        var action: String? = null
        var packageName: String? = null
        var extras: Bundle? = null
        var xSpace = false
    }

    /**
     * Being a fun interface, it accepts a lambda, but the lambda is held only weakly here, so the
     * caller must keep a reference to it.
     */
    fun interface OnPackageChangeListener {
        fun onAppChanged(action: String?, packageName: String?, extras: Bundle?, xSpace: Boolean)
    }

    /**
     * Adds each listener object at most once, comparing by identity (===). Two distinct objects
     * that are equal are both kept. Cleared references are not pruned here, only during dispatch.
     */
    fun addListener(listener: OnPackageChangeListener) {
        synchronized(this) {
            var list = listeners
            if (list == null) {
                list = LinkedList()
                listeners = list
            }
            // An empty list cannot hold a duplicate, so the scan is skipped.
            if (list.isEmpty()) {
                list.add(WeakReference((listener)))
                return
            }
            // list[i] on a LinkedList walks from the nearest end, so this scan costs time
            // quadratic in the list size.
            for (i in list.indices) {
                val weak = list[i]
                if (weak.get() === listener) {
                    return
                }
            }
            list.add(WeakReference((listener)))
        }
    }

    fun removeListener(listener: OnPackageChangeListener) {
        synchronized(this) {
            // Matches by identity. Cleared references return null from get() and so are left for
            // dispatch to prune.
            listeners?.removeAll { it.get() === listener }
        }
    }

    // 在需要监听的地方调用registerReceiver
    fun registerReceiver() {
        if (receiverRegistered) {
            return
        }
        receiverRegistered = true
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED)
        // Package broadcasts carry "package:" URIs, and an IntentFilter with no data scheme would
        // not match them.
        intentFilter.addDataScheme("package")
        if (app == null) {
            app = PAApplication.instance
        }
        // Returns without registering when no application instance is available.
        val application = app ?: return
        AbstractTrackingDecoder.registerExportedReceiver(application, packageReceiver, intentFilter)
    }

    fun registerXSpaceReceiver() {
        if (xSpaceReceiverRegistered) {
            return
        }
        xSpaceReceiverRegistered = true
        // Uses the same actions as registerReceiver except ACTION_PACKAGE_CHANGED.
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED)
        intentFilter.addDataScheme("package")
        if (app == null) {
            app = PAApplication.instance
        }
        val application = app ?: return
        try {
            // Delivers the XSpace user's package broadcasts to xSpaceReceiver. Because
            // xSpaceReceiverRegistered is already true, a failed attempt is not retried by later
            // calls.
            SystemHideApiCompat.registerReceiverAsUser(application, xSpaceReceiver, XSpaceUserHandleCompat.USER_XSPACE,
                intentFilter, null, null)
        } catch (e: Throwable) {
            // 注册失败时忽略异常
        }
    }

    companion object {
        private const val TAG = "PackageInstallReceiver"

        @Volatile
        private var sInstance: PackageInstallReceiver? = null

        /**
         * Double-checked locking. The volatile field is read without the lock and checked again
         * inside it, so only one instance is ever created.
         */
        @JvmStatic
        val instance: PackageInstallReceiver
            get() = if (sInstance != null) sInstance!!
            else synchronized(PackageInstallReceiver::class.java) {
                if (sInstance == null) {
                    sInstance = PackageInstallReceiver()
                }
                sInstance!!
            }

        private fun dispatchPackageEvent(
            broadcast: PackageInstallReceiver, action: String?,
            packageName: String?, extras: Bundle?, xSpace: Boolean
        ) {
            if (broadcast.handler != null) {
                val event = PackageEvent()
                event.action = action
                event.packageName = packageName
                event.extras = extras
                event.xSpace = xSpace
                // obtainMessage reuses a pooled Message with what = 1. sendMessage appends it to
                // the queue, so listeners see events in the order they arrived.
                val msg = broadcast.handler!!.obtainMessage(1, event)
                broadcast.handler!!.sendMessage(msg)
            }
        }
    }
}
