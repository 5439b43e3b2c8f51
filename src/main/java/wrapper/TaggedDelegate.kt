/*
 * Routes many unrelated callbacks through one class, where the integer kind and the object held in
 * delegate decide which role an instance plays. Most role methods cast delegate to the type they
 * need: an HTTP response goes to a BaseRequestApi, a dialog is built from DialogParams2, transfer
 * events fill a TransferInfo, a news load completes on a NewsListFragment, and invoke opens a
 * SearchContainerView permission dialog. The key-value methods and getMap share delegate as a map
 * and replace it on the first write. The token methods treat delegate as a LinkedHashMap from
 * WorkGenerationalId to StartStopToken. Calling a method whose role does not match delegate's type
 * throws ClassCastException.
 */
package wrapper

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.javascriptengine.ReportResult
import androidx.work.impl.StartStopToken
import androidx.work.impl.model.WorkGenerationalId
import attrs.AttributeMap
import app.brs.BrsApi
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.SearchContainerView
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.BaseRequestApi
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.miapm.report.callback.ReportException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.buffer
import report.callback.ReportCallback
import transfer.TransferInfo
import transfer.TransferListener
import java.io.File
import java.io.IOException
import java.util.Collections

/**
 * Multi-role callback: [kind] tells which role an instance plays and what [delegate] holds.
 */
class TaggedDelegate : Callback, OnCompleteListener2,
    ReportCallback,
    util.cache.KeyValueStore, TransferListener, () -> Any? {

    /**
     * 标识 delegate 的真实类型
     */
    @JvmField
    val kind: Int

    /**
     * Set only by the second constructor. The first constructor leaves it null, and getMap may
     * replace it with a new map.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Leaves delegate null, so any role method that casts it needs delegate assigned before it is
     * called.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    override fun onFailure(call: Call, e: IOException) {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.t("onFailure: ", e.message, "HotScoreRequestApi")
    }

    override fun onResponse(call: Call, response: Response) {
        app.util4.Logger2.d(
            "HotScoreRequestApi",
            "requestScore success, response code: " + response.code
        )
        // Stays null when there is no body or no source, and the rest of the method then does
        // nothing.
        var responseText: String? = null
        try {
            val source = response.body?.source()
            if (source != null) {
                responseText = source.buffer().readUtf8()
            }
        } finally {
            // Runs in finally, so the body is closed even if readUtf8 throws; that exception still
            // propagates to the caller.
            response.body?.close()
        }
        // Null or empty text skips decryption, and the handler runs only when the decrypted text
        // is also non-empty.
        if (responseText != null && responseText.length != 0) {
            val decoded = BrsApi.decryptResponse(responseText, false)
            if (decoded != null && decoded.length != 0) {
                app.util4.Logger2.d(
                    "BaseRequestApi",
                    "requestScore success, response body: " + decoded
                )
                (delegate as BaseRequestApi).handleResponse(decoded)
            }
        }
    }

    fun createDialog(): app.finder.ui.CommonDialog2 {
        // Every dialog setting below is read from this holder; delegate must be a DialogParams2.
        val holder = delegate as app.finder.ui.DialogParams2
        val dialog = app.finder.ui.CommonDialog2(holder.activity, holder.styleRes, holder)
        val layoutInflater = LayoutInflater.from(holder.activity)
        dialog.window!!.setWindowAnimations(0)
        val customViewId = holder.layoutRes
        val dialogView = when {
            // A layoutRes of -1 selects the built-in privacy layout with its title hidden. Any
            // other value is inflated as given.
            customViewId!= -1 -> layoutInflater.inflate(customViewId, null)
            else -> {
                val defaultView = layoutInflater.inflate(R.layout.selletec_ui_branch_privacy_dialog_view, null)
                (defaultView.findViewById<View>(R.id.title_view) as TextView).visibility = View.GONE
                val descView = defaultView.findViewById<View>(R.id.desc_view) as TextView
                if (!TextUtils.isEmpty(null)) {
                    descView.text = null
                }
                defaultView
            }
        }
        dialog.setContentView(dialogView)
        val dimAmount = holder.dimAmount
        dialog.window!!.setDimAmount(dimAmount)
        dialog.setOnShowListener(null)
        dialog.setOwnerActivity(holder.activity)
        return dialog
    }

    override fun onStart(value: String) {
        MethodRecorder.i(16115)
        MethodRecorder.o(16115)
    }

    override fun onError3(e: ReportException) {
        when (kind) {
            15 -> {
                e.getCode()
                e.getMsg()
            }
            else -> {
                e.getCode()
                e.getMsg()
            }
        }
    }

    override fun onFileName(fileName: String) {
        MethodRecorder.i(16117)
        (delegate as TransferInfo).fileName = fileName
        MethodRecorder.o(16117)
    }

    /**
     * Acts only for kind 15 when the result code is exactly 200. It then deletes every file in the
     * delegate array; any other code leaves the files in place.
     */
    override fun onResult(response: ReportResult) {
        when (kind) {
            15 -> {
                if (response.code == 200) {
                    val files = delegate as Array<File>
                    for (file in files) {
                        file.delete()
                        file.name
                    }
                }
            }
        }
    }

    /**
     * Passes readOnly true, so a read never swaps out the empty map. A missing key returns null.
     */
    override fun get(key: String): Any? {
        MethodRecorder.i(11542)
        val map = getMap(true)
        val value = map[key]
        MethodRecorder.o(11542)
        return value
    }

    override fun onHost(host: String) {
        MethodRecorder.i(16116)
        MethodRecorder.o(16116)
    }

    /**
     * Takes the value before the key. getMap(false) runs first, so the shared empty map is
     * replaced before any write, and the previous value for the key, or null, is returned.
     */
    override fun put2(value: Any?, key: String): Any? {
        MethodRecorder.i(11541)
        val map = getMap(false)
        val oldValue = map.put(key, value)
        MethodRecorder.o(11541)
        return oldValue
    }

    override fun onPath(path: String) {
        MethodRecorder.i(16118)
        (delegate as TransferInfo).path = path
        MethodRecorder.o(16118)
    }

    /**
     * Clears the loading flag on both the fragment and its adapter, so the next load can start.
     */
    override fun onComplete() {
        val fragment = delegate as NewsListFragment
        fragment.isLoading = false
        val adapter = fragment.adapter
        adapter.loading = false
    }

    /**
     * Kind 24, the zero page's banner click when NLPManager's setting switch is not 0: the search
     * container asks for the AI search permission (SearchContainerView's MultiFunction0 kind 16 does the same).
     */
    override fun invoke(): Any? {
        (delegate as SearchContainerView).showPermissionDialog()
        // Returns Unit rather than null, so callers always get a non-null result.
        return Unit
    }

    /**
     * Synchronized on this instance, but only the check and swap happen under the lock; callers
     * read or write the returned map after the lock is released.
     */
    @Synchronized
    fun getMap(readOnly: Boolean): MutableMap<Any?, Any?> {
        MethodRecorder.i(11540)
        if (!readOnly) {
            // Identity check, so only the exact Collections.EMPTY_MAP instance is replaced. Other
            // empty maps are kept. Example: delegate is EMPTY_MAP and put2(1, "a") is called, so a
            // new AttributeMap becomes delegate and holds a→1.
            if (delegate === Collections.EMPTY_MAP) {
                delegate = AttributeMap()
            }
        }
        val map = delegate as MutableMap<Any?, Any?>
        MethodRecorder.o(11540)
        return map
    }

    /**
     * Returns the removed token, or null if the id was never registered.
     */
    fun remove(id: WorkGenerationalId): StartStopToken? {
        return (delegate as LinkedHashMap<WorkGenerationalId, StartStopToken>).remove(id)
    }

    /**
     * Matches are gathered first and removed afterwards, because removing while iterating
     * tokens.entries would throw ConcurrentModificationException. Example: keys (A,0), (A,1),
     * (B,0) with workSpecId A return both A tokens in insertion order and leave only (B,0).
     */
    fun removeByWorkSpecId(workSpecId: String): List<StartStopToken> {
        val tokens = delegate as LinkedHashMap<WorkGenerationalId, StartStopToken>
        val matching = LinkedHashMap<WorkGenerationalId, StartStopToken>()
        for (entry in tokens.entries) {
            if (entry.key.workSpecId == workSpecId) {
                matching.put(entry.key, entry.value)
            }
        }
        for (id in matching.keys) {
            tokens.remove(id)
        }
        return matching.values.toList()
    }

    /**
     * Repeated calls with an equal id return the same token instance.
     */
    fun getOrCreate(id: WorkGenerationalId): StartStopToken {
        val tokens = delegate as LinkedHashMap<WorkGenerationalId, StartStopToken>
        var token = tokens[id]
        if (token == null) {
            token = StartStopToken(id)
            tokens.put(id, token)
        }
        return token
    }

    companion object {
        /** Wraps a collection item info for accessibility nodes. */
        @JvmStatic
        fun ofCollectionItem(
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int,
            heading: Boolean,
            selected: Boolean
        ): TaggedDelegate {
            // Kind 22 holds a CollectionItemInfo built from these arguments in the same order.
            return TaggedDelegate(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex, rowSpan, columnIndex, columnSpan, heading, selected
                ),
                22
            )
        }

        /**
         * Volatile, so a write made on one thread is seen by reads on other threads.
         */
        @Volatile
        @JvmField
        var INSTANCE: TaggedDelegate? = null
    }
}
