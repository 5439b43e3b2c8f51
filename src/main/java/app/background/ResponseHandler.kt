/*
 * One class acts as four different objects, depending on the constructor that built it. One form
 * is a language-picker click handler that holds a popup, a change listener and a RecyclerView.
 * Another is a lazily created shared instance that holds a concurrent map, which flush hands to a
 * background task when the map is not empty. A third binds a loading ProgressBar and TextView from
 * a root view, and a fourth parses a DSN into a public key, a secret key and an API endpoint URI.
 * Each method casts the fields to the types that one particular constructor stored, so it works
 * only on instances built by that constructor.
 */
package app.background

import android.content.res.Resources
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mi.globalminusscreen.service.newsfeed.newsflow.bean.NewsFeedRegionItem
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.OnVelviVioChanged
import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.utils.LogUtils
import app.util4.TaskExecutor
import miuix.androidbasewidget.widget.ProgressBar
import app.dispatch4.VelviVioPopWindow
import com.mi.globalminusscreen.R
import java.net.URI
import java.util.concurrent.ConcurrentHashMap

/**
 * One class serves as an item-click listener and several holders. Which
 * constructor built the instance decides which of the casts in each method succeed.
 */
class ResponseHandler: OnItemClickListener {

    // The fields hold different objects depending on which constructor built this instance.
    @JvmField
    val callback: Any?
    @JvmField
    var holder: Any? = null
    @JvmField
    var context: Any? = null

    constructor(callback: Any?, holder: Any?, context: Any?) {
        this.callback = callback
        this.holder = holder
        this.context = context
    }

    /**
     * In this form, callback keeps the root view's Resources, holder keeps the loading ProgressBar
     * and context keeps the loading TextView.
     */
    constructor(rootView: View) {
        this.callback = rootView.resources
        this.holder = rootView.findViewById<ProgressBar>(R.id.search_center_loading_progress)
        this.context = rootView.findViewById<TextView>(R.id.search_center_loading_text)
        rootView.findViewById<TextView>(R.id.item_info)
        (callback as Resources).getDimensionPixelSize(R.dimen.dimen_30)
    }

    /**
     * This is the shared-instance form that getInstance creates. callback is an empty
     * ConcurrentHashMap and holder and context stay null, which is the shape flush expects.
     */
    constructor() {
        this.callback = ConcurrentHashMap<Any, Any>()
    }

    /**
     * onItemClick expects this form: context is the popup, callback is the OnVelviVioChanged
     * listener and holder is the RecyclerView that schedules the dismissal.
     */
    constructor(popupWindow: VelviVioPopWindow?, listener: OnVelviVioChanged?, recyclerView: RecyclerView?) {
        this.context = popupWindow
        this.callback = listener
        this.holder = recyclerView
    }

    companion object {
        @JvmField
        @Volatile
        var instance: ResponseHandler? = null

        /**
         * Uses double-checked locking: the volatile instance is read without the lock and checked
         * again under the class lock, so only one instance is built. MethodRecorder.o runs on both
         * the throwing path and the normal path, so every i call has a matching o.
         */
        @JvmStatic
        fun getInstance(): ResponseHandler {
            MethodRecorder.i(11164)
            if (instance == null) {
                try {
                    synchronized(ResponseHandler::class.java) {
                        if (instance == null) {
                            instance = ResponseHandler()
                        }
                    }
                } catch (e: Throwable) {
                    MethodRecorder.o(11164)
                    throw e
                }
            }
            val handler = instance
            MethodRecorder.o(11164)
            return handler!!
        }
    }

    constructor(dsn: String?) {
        try {
            io.sentry.util.Objects.requireNonNull(dsn, "The DSN is required.")
            val uri = URI(dsn!!).normalize()
            val userInfo = uri.userInfo
            if (userInfo == null || userInfo.isEmpty()) {
                throw IllegalArgumentException("Invalid DSN: No public key provided.")
            }
            val publicKeyAndSecretKey = userInfo.split(":".toRegex()).
                                                        toTypedArray()
            holder = publicKeyAndSecretKey[0]
            if ((holder as String?).isNullOrEmpty()) {
                throw IllegalArgumentException("Invalid DSN: No public key provided.")
            }
            callback = if (publicKeyAndSecretKey.size > 1) publicKeyAndSecretKey[1] else null
            var path: String = uri.path
            // The trailing slash is dropped first, so ".../base/42/" still yields project id 42
            // and does not yield an empty one.
            if (path.endsWith("/")) {
                path = path.substring(0, path.length - 1)
            }
            // For "/base/42", lastSlash is 6, which gives context path "/base/" and project id
            // "42". A path of "" gives an empty id, which is rejected.
            val lastSlash = path.lastIndexOf("/") + 1
            var contextPath = path.substring(0, lastSlash)
            if (!contextPath.endsWith("/")) {
                contextPath += "/"
            }
            val projectId = path.substring(lastSlash)
            if (projectId.isEmpty()) {
                throw IllegalArgumentException("Invalid DSN: A Project Id is required.")
            }
            context = URI(
                uri.scheme,
                null,
                uri.host,
                uri.port,
                "$contextPath" + "api/" + "$projectId",
                null,
                null
            )
        } catch (throwable: Throwable) {
            throw IllegalArgumentException(throwable)
        }
    }

    /**
     * flush schedules nothing when the map is empty. Otherwise it queues DispatchRunnable with
     * this handler and kind 1 on TaskExecutor.
     */
    fun flush() {
        MethodRecorder.i(11167)
        if ((callback as ConcurrentHashMap<*, *>).isEmpty()) {
            MethodRecorder.o(11167)
        } else {
            TaskExecutor.execute(DispatchRunnable(this, 1))
            MethodRecorder.o(11167)
        }
    }

    /**
     * If languageItems is missing or position i holds null, a warning is logged and the method
     * returns. Otherwise the item is marked selected, the listener gets its country and language,
     * and the popup closes.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        MethodRecorder.i(12131)
        LogUtils.debug("Widget-VelviVioPopWindow", "onItemClick: $i")
        val popupWindow: VelviVioPopWindow = context as VelviVioPopWindow
        val items = popupWindow.languageItems
        if (items == null || items.get(i) == null) {
            LogUtils.warn("Widget-VelviVioPopWindow", "onItemClick: null")
            MethodRecorder.o(12131)
            return
        }
        val data: NewsFeedRegionItem =
            items.get(i) as NewsFeedRegionItem
        data.setSelected(true)
        // Rebinds every row so that the newly selected item is drawn as selected.
        adapter.notifyDataSetChanged()
        val country = data.getCountry()
        val language = data.getLanguage()
        (callback as OnVelviVioChanged).onChanged(country, language)
        // The choice closes the picker shortly after it is applied.
        (holder as RecyclerView).postDelayed({ popupWindow.dismissPopup() }, 20L)
        MethodRecorder.o(12131)
    }
}
