/*
 * Bundles many unrelated callback and state roles into one class, with the role picked by the
 * constructor that fills kind, primary and secondary. Each method casts those two fields to the
 * types its role expects, so calling a method on an instance built for another role throws a
 * ClassCastException. The kind 1 role keeps a camera id and an insertion-ordered map of use case
 * entries, which the use case methods filter and rebuild. The okhttp callback parses a streamed
 * response into AiRagResult updates. The retrofit callback compares a data version header with the
 * stored one to choose between cached and fresh module config.
 */
package io.sentry

import app.search.callback.SearchResultCallback
import android.text.TextUtils
import android.view.View
import androidx.camera.core.f1_2
import androidx.camera.core.impl.q0_2
import androidx.camera.core.impl.r0_2
import androidx.camera.core.impl.v0_2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import miui.branch.aisearch.answers.AiAnswerInputFileAdapter
import com.mi.ai.search.business.answers.AlteFenDetailLauncher
import com.mi.ai.search.business.answers.AlteFenItemHolder
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.FileInfo
import com.mi.ai.search.business.answers.bean.PickFileType
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult
import com.mi.selletec.ui.globalsearch.airag.bean.Status
import com.mi.globalminusscreen.module.model.ModuleConfigSet
import com.mi.globalminusscreen.utiltools.util.GsonUtils
import com.mi.globalminusscreen.widget.download.DownloadPrompt
import com.miui.ixnefen.block.core.MethodRecorder
import delegate.Delegate
import dialog.ConfirmCallback
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.io.IOException
import java.security.SecureRandom
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import util.AppLog
import matrix.Matrix3
import matrix.MatrixProvider
import moduleconfig.ModuleConfigEvent
import moduleconfig.ModuleConfigState
import org.json.JSONObject
import prefs.PrefUtils
import rx.ResultObserver
import com.mi.globalminusscreen.utils.LogUtils
import utils.PrefKeyUtils
import io.sentry.util.Objects

class b2_2 : AiAnswerInputFileAdapter.OnItemClickListener, ConfirmCallback, retrofit2.Callback<Any>,
    ResultObserver<Any?>, kotlinx.serialization.internal.e1_2, okhttp3.Callback {
    /**
     * Set once per constructor (1, 2, 4, 7, 8, 11, or any value passed in); only toString reads
     * it, so every other method trusts the caller to have used the matching constructor.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the role's main value, e.g. the camera id for kind 1, the deep link for kind 4, the
     * listener for the okhttp callback or the stored data version for the retrofit callback.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Holds the role's second value, e.g. the use case map for kind 1, the fallback AiRagResult
     * for the okhttp callback or the LinkedList posted with module config events.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Roles that no dedicated constructor sets up, such as the AtomicReference that onSubscribe
     * expects in secondary, must be built through this general form.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(options: l2_2) {
        kind = 7

        // Fails with the given message before options is stored, so a kind 7 instance never holds
        // a null primary.
        Objects.requireNonNull(options, "options are required")

        val random = SecureRandom()

        primary = options
        secondary = random
    }

    constructor(provider: MatrixProvider) {
        kind = 2

        secondary = provider
    }

    /**
     * Primary is assigned first, so the function is already in place when this instance is handed
     * to q_2 on the next line.
     */
    constructor(compute: (KClass<*>) -> KSerializer<*>?) {
        kind = 8
        primary = compute
        secondary = kotlinx.serialization.internal.q_2(this)
    }

    /**
     * Kind 9 gets an ArrayList in primary and leaves secondary null; every other kind, such as the
     * kind 0 singleton, gets two CopyOnWriteArraySets.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> primary = ArrayList<Any?>()
            else -> {
                primary = CopyOnWriteArraySet<Any?>()
                secondary = CopyOnWriteArraySet<Any?>()
            }
        }
    }

    constructor(prompt: DownloadPrompt, deepLink: String?) {
        kind = 4
        secondary = prompt
        primary = deepLink
    }

    /**
     * LinkedHashMap keeps insertion order, so the use case methods below visit entries in the
     * order they were first put.
     */
    constructor(cameraId: String?) {
        kind = 1
        primary = cameraId
        secondary = LinkedHashMap<String, v0_2>()
    }

    constructor(delegate: Delegate) {
        kind = 11
        primary = delegate
    }

    /**
     * Acts only when the bean's file type is IMAGE and its file list is non-null; passes the
     * clicked file's position (indexOf gives -1 if absent), the holder's context and a copy of the
     * list.
     */
    override fun onItemClick(view: View?, info: FileInfo) {
        // open detail
        val bean = primary as AlteFenBean
        if (bean.pickFileBean?.fileType == PickFileType.IMAGE) {
            bean.pickFileBean?.fileList?.let {
                AlteFenDetailLauncher.launch(
                    it.indexOf(info),
                    (secondary as AlteFenItemHolder).context,
                    it.toList()
                )
            }
        }
    }

    override fun onItemRemoved(info: FileInfo?) {
    }

    /**
     * Returns the cached serializer entry for the Java class of [kClass].
     */
    override fun b(kClass: KClass<*>): KSerializer<*>? {
        // The lookup is keyed by the Java class, so two KClass values for the same Java class
        // share one entry.
        val c = kClass.java
        return ((secondary as kotlinx.serialization.internal.q_2).get(c) as kotlinx.serialization.internal.k_2).a
    }

    fun getAttachedUseCases(): Collection<Any?> {
        // Builds a fresh list and wraps it read-only, so callers can neither change it nor see
        // later changes to the map.
        val useCases: MutableList<Any?> = ArrayList<Any?>()
        for ((_, value) in (secondary as LinkedHashMap<*, *>)) {
            val useCaseAttachInfo = value as v0_2
            if (useCaseAttachInfo.b) {
                useCases.add(useCaseAttachInfo.a)
            }
        }
        return Collections.unmodifiableCollection<Any?>(useCases)
    }

    fun updateUseCase(useCaseId: String, config: r0_2) {
        val useCases = secondary as LinkedHashMap<String, v0_2>
        // An unknown id is ignored, with no entry added.
        if (!useCases.containsKey(useCaseId)) {
            return
        }

        // The new entry copies b and c from the old one, so only the config changes; put on an
        // existing key keeps its place in the map's order.
        val newAttachInfo = v0_2(config)

        val useCaseAttachInfo = useCases.get(useCaseId) as v0_2
        newAttachInfo.b = useCaseAttachInfo.b
        newAttachInfo.c = useCaseAttachInfo.c

        useCases.put(useCaseId, newAttachInfo)
    }

    fun createAttachedUseCases(): q0_2 {
        // Example: entries {"x": b true, "y": b false} add only x's value to the builder and log
        // "All use case: [x] for camera: <primary>".
        val builder = q0_2()
        val activeUseCases = ArrayList<String>()
        for (entry in (secondary as LinkedHashMap<*, *>)) {
            val useCaseAttachInfo = entry.value as v0_2
            if (useCaseAttachInfo.b) {
                builder.a(useCaseAttachInfo.a)
                activeUseCases.add(entry.key as String)
            }
        }
        f1_2.a(
            "UseCaseAttachState",
            "All use case: " + activeUseCases + " for camera: " + (primary as String?)
        )
        return builder
    }

    override fun onSubscribe(d: Disposable) {
        // setOnce works on the AtomicReference that must be in secondary.
        DisposableHelper.setOnce(secondary as AtomicReference<Disposable?>, d)
    }

    /**
     * onSuccess, onComplete and onError all forward unchanged to the ResultObserver held in
     * primary.
     */
    override fun onSuccess(o: Any?) {
        return (primary as ResultObserver<Any?>).onSuccess(o)
    }

    override fun onFailure(call: okhttp3.Call, e: IOException) {
        (primary as SearchResultCallback?)?.setAiRageResult((secondary as AiRagResult))
        AppLog.error("PccApi", e)
    }

    override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
        // Reads the body line by line and handles only lines starting with "data:". Any exception,
        // such as a null body or bad JSON, ends the loop and sends the fallback result once, even
        // after earlier results were delivered.
        val listener = primary as SearchResultCallback?
        kotlin.runCatching {
            val source = response.body!!.source()
            while (!source.exhausted()) {
                source.readUtf8Line()?.let { line ->
                    if (line.startsWith("data:")) {
                        AppLog.info("PccApi", line)
                        //decrept data
                        val jsonObject = JSONObject(line.substring(5).trim { it <= ' ' })
                        val data = jsonObject.optString("data")

                        // The status JSON is what ImageLoadHelpers.d returns for the data field, not the field
                        // itself.
                        val str = org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.d(data)
                        val dencryptJson = JSONObject(str)
                        AppLog.info(
                            "PccApi",
                            "dencryptJson:$dencryptJson"
                        )
                        // optString returns "" for a missing key, so a line without a status
                        // matches neither branch below and sends nothing.
                        val status = dencryptJson.optString("status")
                        val content =
                            dencryptJson.optString("content")


                        if (TextUtils.equals(
                                status,
                                "sending"
                            )
                        ) {
                            listener?.setAiRageResult(
                                AiRagResult(
                                    Status.Pending, content!!
                                )
                            )
                        } else if (TextUtils.equals(
                                status,
                                "finish"
                            )
                        ) {
                            listener?.setAiRageResult(
                                AiRagResult(
                                    Status.Finish, content!!
                                )
                            )
                        }
                    }
                }
            }
        }.onFailure {
            listener?.setAiRageResult((secondary as AiRagResult))
            AppLog.error("PccApi", it)
        }
        // Runs after runCatching on both the success and failure paths, so the response is closed
        // either way.
        response.close()
    }

    override fun onCancel() {
        MethodRecorder.i(13642)
        MethodRecorder.o(13642)
    }

    override fun onResponse(
        call: retrofit2.Call<Any>,
        response: retrofit2.Response<Any>
    ) {
        MethodRecorder.i(3699)
        val headers = response.raw().headers
        val headerCodes = headers.names()
        if (LogUtils.isDebug()) {
            for (headerName in headerCodes) {
                LogUtils.debug(
                    "ModuleConfigManager",
                    "header name = " + headerName + " , value = " + headers[headerName]
                )
            }
        }
        var responseDataVersion = ""
        // Header names match case-insensitively and the last match wins; with no such header the
        // value stays "".
        for (headerName in headerCodes) {
            if ("mi-data-version".equals(headerName, ignoreCase = true)) {
                responseDataVersion = headers[headerName].toString()
            }
        }

        ModuleConfigState.requesting = false
        val dataVersion = primary as String?
        if (LogUtils.isDebug()) {
            LogUtils.debug(
                "ModuleConfigManager",
                "dataVersion = " + dataVersion + ", responseDataVersion = " + responseDataVersion
            )
        }

        val bottleData = secondary as LinkedList<Any?>
        //版本号一致，使用本地数据
        if (!TextUtils.isEmpty(dataVersion) && TextUtils.equals(dataVersion, responseDataVersion)) {
            MethodRecorder.i(3722)
            val bodyJson: String = PrefUtils.getString("module_response_body_data_" + PrefKeyUtils.getKeySuffix(), "")
            MethodRecorder.o(3722)

            // A cached body of "" or "{}" counts as no data and posts an event with a null config
            // set.
            if (!TextUtils.isEmpty(bodyJson) && !TextUtils.equals("{}", bodyJson)) {
                MethodRecorder.i(3723)
                val modulesResponseBody: ModuleConfigSet
                if (TextUtils.isEmpty(bodyJson)) {
                    modulesResponseBody = ModuleConfigSet()
                    MethodRecorder.o(3723)
                } else {
                    // Parse errors fall back to an empty ModuleConfigSet instead of propagating.
                    modulesResponseBody = try {
                        val type = object : TypeToken<ModuleConfigSet>() {}.type
                        Gson().fromJson<Any>(bodyJson, type)!! as ModuleConfigSet
                    } catch (e: Throwable) {
                        ModuleConfigSet()
                    }
                    MethodRecorder.o(3723)
                }

                ModuleConfigState.results.post(ModuleConfigEvent(bottleData, modulesResponseBody))
                if (LogUtils.isDebug()) {
                    LogUtils.debug(
                        "ModuleConfigManager",
                        "return is valid, data version is same, use local data = " + modulesResponseBody
                    )
                }
            } else {
                ModuleConfigState.results.post(ModuleConfigEvent(bottleData, null))
                if (LogUtils.isDebug()) {
                    LogUtils.debug(
                        "ModuleConfigManager",
                        "return not valid, data = null"
                    )
                }
            }
        } else {
            //版本号不一致，使用接口返回数据
            MethodRecorder.i(3720)
            // The version is stored before the body and is stored even when the body turns out to
            // be null.
            PrefUtils.putString("module_data_version_" + PrefKeyUtils.getKeySuffix(), responseDataVersion)
            MethodRecorder.o(3720)

            val modulesResponseBody = response.body() as ModuleConfigSet?
            if (LogUtils.isDebug()) {
                LogUtils.debug(
                    "ModuleConfigManager",
                    "return is valid, data version not same, use request data = " + modulesResponseBody
                )
            }
            //put data json
            var bodyJson: String? = ""
            // A null body leaves bodyJson as "", and caching "" makes a later matching-version
            // response post null data.
            if (modulesResponseBody != null) {
                bodyJson = GsonUtils.toJson(modulesResponseBody)
            }
            val json = bodyJson!!
            MethodRecorder.i(3721)
            LogUtils.debug("ModuleConfigManager", "putModulesRequestResponseBody: " + json)
            PrefUtils.putString("module_response_body_data_" + PrefKeyUtils.getKeySuffix(), json)
            MethodRecorder.o(3721)

            ModuleConfigState.results.post(ModuleConfigEvent(bottleData, modulesResponseBody))
        }
        MethodRecorder.o(3699)
    }

    override fun onFailure(call: retrofit2.Call<Any>, e: Throwable) {
        MethodRecorder.i(3700)
        // Clears requesting as onResponse does, but posts no event to ModuleConfigState.results.
        ModuleConfigState.requesting = false
        if (LogUtils.isDebug()) {
            LogUtils.debug("ModuleConfigManager", "onFailure....")
        }
        MethodRecorder.o(3700)
    }

    override fun onSure() {
        MethodRecorder.i(13643)
        val context = (secondary as DownloadPrompt).context
        MethodRecorder.i(4830)
        MethodRecorder.i(4907)
        MethodRecorder.o(4907)
        MethodRecorder.o(4830)
        MethodRecorder.o(13643)
    }

    override fun onComplete() {
        return (primary as ResultObserver<Any?>).onComplete()
    }

    override fun toString(): String {
        // For kind 2 with nine values v0..v8 this gives "[ v0 v1 … v8 ] " followed by primary's
        // own string; a null primary gives "[ ] null". Other kinds use the default.
        if (kind == 2) {
            var s = "[ "
            if (primary != null) {
                var i = 0
                while (i < 9) {
                    s = s + (primary as Matrix3).values[i] + " "
                    i++
                }
            }
            return s + "] " + (primary as Matrix3?)
        }
        return super.toString()
    }

    override fun onError(e: Throwable?) {
        return (primary as ResultObserver<Any?>).onError(e)
    }

    companion object {
        /**
         * Volatile makes a fully built instance visible to threads that skip the lock.
         */
        @Volatile
        @JvmField
        var instance: b2_2? = null

        @JvmStatic
        fun getInstance(): b2_2 {
            if (instance == null) {
                synchronized(b2_2::class.java) {
                    // The second check inside the lock stops two threads that both saw null from
                    // creating two instances; the singleton is built with kind 0, so it holds two
                    // CopyOnWriteArraySets.
                    if (instance == null) {
                        instance = b2_2(0)
                    }
                }
            }
            return instance!!
        }
    }
}
