/*
 * A holder whose head and body fields take different types depending on the constructor used and
 * the method called. The roles are: a main-thread report callback for HTTP responses, a
 * single-shot Rx observer forwarder, a merging picker listener, the news feed request builder and
 * loader, a search-failure handler and a per-tag search dispatcher. type 0 is the Context
 * singleton used for news requests, 1 holds the search builder and a task map, 8 and 9 only shape
 * toString, and 11 pairs a main-looper Handler with a ReportCallback. Each method casts head and
 * body itself, so calling it on a holder built for another role fails with a cast or null error.
 */
package newsfeed.request

import selletec.core.LoaderTask
import selletec.core.MixerSearchLayer
import selletec.core.SharedState
import app.holder.SecondaryHolder
import jwt.api.Token
import network.HttpUtils
import network.NewsfeedConfig
import app.newsfeed.NewsFeedUtils
import io.reactivex.SingleObserver
import report.callback.ReportCallback
import app.search.request.AdSearchRequest
import app.search.request.FinderSearchRequest
import app.search4.SearchRequestCenter
import session.recorder.SessionActionsRecorder
import app.network2.TaskRunnable
import app.util4.DeviceUtils2
import app.util4.Logger2
import com.mi.selletec.ui.globalsearch.zeroPage.history.WidgetHolderBuilder
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItem
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean
import com.mi.globalminusscreen.service.newsfeed.newsflow.AssistNewsTabLayout
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.CommonUtils
import com.miui.ixnefen.block.core.MethodRecorder
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.javascriptengine.ReportResult

/**
 * 多用途实现类：根据 type 分别用于新闻流请求、搜索调度等。
 */
class WidgetHolder : PickerDataManager.OnPickerDetailLoadListener, SingleObserver<Any>, Token, Callback {

    /**
     * Fixed at construction. Only toString branches on it; every other method relies on the caller
     * having built the holder for its role.
     */
    @JvmField
    val type: Int
    @JvmField
    var head: Any? = null
    @JvmField
    var body: Any? = null

    /**
     * General form: the caller decides what head and body hold, for example a header and body for
     * the type 9 toString, or a Handler and ReportCallback for type 11.
     */
    constructor(type: Int, head: Any?, body: Any?) {
        this.type = type
        this.head = head
        this.body = body
    }

    /**
     * Search dispatcher: startSearch reads head as this builder and body as the tag-to-task map,
     * which starts out empty here.
     */
    constructor(history: WidgetHolderBuilder) {
        type = 1
        body = HashMap<String, FutureTask<*>>()
        head = history
    }

    /**
     * Types other than 8 leave head and body null until they are set from outside.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            8 -> {
                // toString renders these two values as the indent and the discriminator of the
                // configuration text.
                head = "    "
                body = "type"
            }
        }
    }

    //type = 11
    constructor(callback: ReportCallback?) : this(11, Handler(Looper.getMainLooper()), callback)

    /**
     * Compares thread ids. On the main thread the command runs synchronously before this returns;
     * elsewhere it is posted to head, which must then be a Handler, as the type 11 constructor
     * supplies.
     */
    fun runOnMainThread(command: Runnable) {
        if (Thread.currentThread().id == Looper.getMainLooper().thread.id) {
            command.run()
        } else {
            (head as Handler).post((command))
        }
    }

    /**
     * body must be an AtomicReference. setOnce stores the first disposable only and refuses a
     * second subscription.
     */
    override fun onSubscribe(d: Disposable) {
        DisposableHelper.setOnce((body as AtomicReference<Disposable?>?), d)
    }

    /**
     * Results and errors pass straight to head, the downstream observer; a null head throws here.
     */
    override fun onSuccess(t: Any) {
        (head as SingleObserver<Any>?)!!.onSuccess(t)
    }

    override fun onError(e: Throwable) {
        (head as SingleObserver<Any>?)!!.onError(e)
    }

    /**
     * Failures reach the main thread by the same route as responses, so the ReportCallback only
     * ever runs there.
     */
    override fun onFailure(call: Call, e: IOException) {
        runOnMainThread(TaskRunnable(this, 12, call, e))
    }

    override fun onResponse(call: Call, response: Response) {
        val code: Int = response.code
        var resJson: String? = null
        // The body text is read here on the OkHttp callback thread, before switching threads. A
        // read failure is printed and leaves resJson null, so the callback still receives the
        // status code, with null text.
        try {
            val body = response.body
            resJson = body?.string()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val url = call.request().url
        // This is the holder's body field, since the local one ended with the try. With no
        // callback stored, the response is read and then dropped.
        if (body == null) {
            return
        }
        // The response goes to the ReportCallback as its result (code and body text), as kind 12
        // hands it a failure; 1 marks a report sent now (TaskRunnable's kind 10 gives 2 for one
        // written locally for the next upload).
        val callback = body as ReportCallback
        runOnMainThread { callback.onResult(ReportResult(code, resJson, 1)) }
    }

    override fun getBody(): Any? {
        return body
    }

    companion object {
        /**
         * 获取单例
         * @param context
         * @return 单例对象
         */
        @JvmStatic
        fun getInstance(context: Context?): WidgetHolder? {
            MethodRecorder.i(11969)
            // Double-checked locking: the outer check skips the lock once the holder exists, and
            // the inner one stops two threads from both creating it. head is set before instance
            // is assigned, and instance is volatile, so no thread sees a holder without its
            // context.
            if (instance == null) {
                synchronized(
                    WidgetHolder::class.java
                ) {
                    if (instance == null) {
                        val holder = WidgetHolder(0)
                        // context must be non-null on the first call only; later calls ignore
                        // their argument. The application context is kept rather than the one
                        // passed in.
                        holder.head = context!!.applicationContext
                        instance = holder
                    }
                }
            }
            val holder = instance
            MethodRecorder.o(11969)
            return holder
        }

        /**
         * 单例对象
         */
        @Volatile
        @JvmField
        var instance: WidgetHolder? = null
    }

    override fun onLoadSuccess(list: ArrayList<*>?) {
        MethodRecorder.i(17088)
        // head is the list accumulated so far. The new batch is appended to it in place and the
        // whole list is passed to body, the real listener. A null batch throws.
        val cached = head as ArrayList<Any?>
        cached.addAll(list!!)
        (body as PickerDataManager.OnPickerDetailLoadListener).onLoadSuccess(cached)
        MethodRecorder.o(17088)
    }

    override fun onLoadFailed() {
        // A failure reaches the listener as a success carrying whatever head already holds, so it
        // always gets a list, possibly an empty one.
        MethodRecorder.i(17089)
        (body as PickerDataManager.OnPickerDetailLoadListener).onLoadSuccess((head as ArrayList<Any?>))
        MethodRecorder.o(17089)
    }

    /**
     * 小部件加载News Feed的方法
     * 该方法封装了网络请求的逻辑，供小部件使用
     */
    fun loadNewsFeed(action: String?): List<NewsFeedItemBean?>? {
        // The response object is returned directly from HttpUtils.get, so this waits for the
        // network on the calling thread.
        MethodRecorder.i(11972)
        Logger2.debug("Widget-NewsFeedRequestManager", "loadDraneNia")
        // 双重检查创建加载器单例
        MethodRecorder.i(12217)
        // Makes sure the SecondaryHolder singleton exists before loading; this method only creates
        // it and does not use it further.
        if (SecondaryHolder.instance == null) {
            synchronized(SecondaryHolder::class.java) {
                if (SecondaryHolder.instance == null) {
                    SecondaryHolder.instance = SecondaryHolder()
                }
            }
        }
        MethodRecorder.o(12217)
        // On the getInstance singleton, head is the application Context.
        val context = head as Context?
        MethodRecorder.i(12218)
        Logger2.debug(
            "Widget-MixtureDataLoader",
            " loadDraneNia :"
        )
        val reqParams = newsParams(context, action)
        // The only parameter that differs from the news tab's query built by the same helper.
        reqParams["isWidget"] = "true"
        MethodRecorder.i(12219)
        Logger2.debug("Widget-MixtureDataLoader"," fetchAndGetDecryptedData   start request ...   ")
        var list: List<NewsFeedItemBean?>? = null
        try {
            val aesKey: String? = HttpUtils.brsKey
            //实际的网络请求
            val myResp: NewsFeedItem? = HttpUtils.get(NewsfeedConfig.newsfeedBaseUrl + "/newsfeed/doc/v3/list", reqParams as HashMap<String, String?>, NewsFeedItem::class.java) as NewsFeedItem?
            if (myResp == null || myResp.getDocs() == null || myResp.getDocs().size <= 0) {
                Logger2.debug("Widget-MixtureDataLoader","get MSN newsfeed list : null    return null ")
            } else {
                //更新本地请求到数据的时间戳
                val newsFeedUtils = NewsFeedUtils.obtain(PAApplication.instance)
                // One timestamp is kept both on NewsFeedUtils and through PrefHelpers under
                // timestamp_newsfeed_request_time.
                val requestTimeMillis = System.currentTimeMillis()
                MethodRecorder.i(12279)
                Logger2.debug("Widget-NewsFeedUtils", "updateRequestTimeStamp $requestTimeMillis")
                newsFeedUtils.requestTime = requestTimeMillis
                com.bumptech.glide.PrefHelpers.putLong("timestamp_newsfeed_request_time", requestTimeMillis)
                MethodRecorder.o(12279)
                NewsFeedUtils.obtain(PAApplication.instance).applyFeedItem(myResp)
                //返回数据 list
                list = myResp.getDocs()
                Logger2.debug("Widget-MixtureDataLoader","get MSN newsfeed list success : " + myResp.getDocs().size)
            }
            MethodRecorder.o(12219)
            MethodRecorder.o(12218)
            MethodRecorder.o(11972)
            return list
        } catch (e: Exception) {
            Logger2.warn("Widget-MixtureDataLoader","Exception while performing fetchAndGetDecryptedData")
        }
        Logger2.debug("Widget-MixtureDataLoader","fetchAndGetDecryptedData  get response ")
        MethodRecorder.o(12219)
        MethodRecorder.o(12218)
        MethodRecorder.o(11972)
        return null
    }

    /**
     * The news feed query that the widgets and the news tab send: region and language (the system
     * locale's, or those picked with the news tab's language button), paging, privacy-dependent
     * client info and the device.
     */
    private fun newsParams(context: Context?, action: String?): HashMap<String?, String?> {
        MethodRecorder.i(12220)
        val reqParams: HashMap<String?, String?> = HashMap()
        reqParams["channel"] = "mixture"
        reqParams["action"] = action
        NewsFeedUtils.obtain(context)
        // doctime and nextPageUrl are both looked up by action, so the paging values follow the
        // action passed in.
        val docTimeString = NewsFeedUtils.resolveSlideValue(action)
        reqParams["doctime"] = docTimeString
        val nextPageUrl = NewsFeedUtils.obtain(context).getNextPageUrl(action)
        reqParams["nextPageUrl"] = nextPageUrl
        NewsFeedUtils.obtain(context)
        MethodRecorder.i(12286)
        MethodRecorder.o(12286)
        // 默认请求15条news feed
        val count = java.lang.String.valueOf(15)
        reqParams["count"] = count
        reqParams["traceId"] = EncryptUtils.generateRandomHex()
        // The same millisecond value is sent as timestamp and passed to encryptWithKey for
        // client_info below.
        val currentTimeMillis = System.currentTimeMillis()
        reqParams["timestamp"] = currentTimeMillis.toString()
        reqParams["version_code"] = 20260722.toString()
        reqParams["server_code"] = "100"
        reqParams["pkg"] = context!!.packageName
        // 个性化推荐开关
        if (PrivacyConsent.needsPrivacyFlow() || !PrivacyConsent.isPersonalizedServiceAllowed(context)) {
            Logger2.debug("Widget-MixtureDataLoader","client_info\uff1a  ")
            //未开启个性化推荐时 client_info 传空
            reqParams["client_info"] = ""
            reqParams["switch_rec"] = "0"
        } else {
            Logger2.debug("Widget-MixtureDataLoader","client_info\uff1ag")
            //开关开启时正常传递客户信息
            EncryptUtils.getInstance(context)
            reqParams["client_info"] = EncryptUtils.encryptWithKey(
                CommonUtils.getAdvertisingId(context), currentTimeMillis.toString()
            )
            reqParams["switch_rec"] = "1"
            // session信息
            try {
                val session = SessionActionsRecorder.getInstance().requestSession
                if (session != null) {
                    val sessionJson = session.toString()
                    Logger2.debug("Widget-MixtureDataLoader","loadNewsFeed: session:$sessionJson")
                    reqParams["session"] = sessionJson
                } else {
                    Logger2.debug("Widget-MixtureDataLoader","loadNewsFeed: session is null")
                }
            } catch (e: Exception) {
                Logger2.error("Widget-MixtureDataLoader","loadNewsFeed: ", e)
            }
        }
        //地区
        val region: String?
        region = if (AppUtils.useSystemLocale()) {
            DeviceUtils2.getCachedRegion()
        } else {
            val newsFeedUtils = NewsFeedUtils.obtain(context)
            MethodRecorder.i(12250)
            val selectedRegion = newsFeedUtils.selectedRegion
            MethodRecorder.o(12250)
            selectedRegion
        }
        reqParams["r"] = region
        //语言参数
        val lang: String?
        lang = if (AppUtils.useSystemLocale()) {
            DeviceUtils2.getLocale()
        } else {
            val newsFeedUtils = NewsFeedUtils.obtain(context)
            MethodRecorder.i(12251)
            val selectedLanguage = newsFeedUtils.selectedLanguage
            MethodRecorder.o(12251)
            selectedLanguage
        }
        reqParams["l"] = lang
        reqParams["version_name"] = "13.73.0"
        reqParams["t"] = AppUtils.getTParam()
        reqParams["n"] = app.utils.CommonUtils.getNetworkType(context)
        reqParams["d"] = Build.DEVICE

        // Checked first so these messages are only built when debug logging is on.
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Widget-MixtureDataLoader","loadNewsFeed action:$action")
            Logger2.debug("Widget-MixtureDataLoader","loadNewsFeed docTime:$docTimeString")
            Logger2.debug("Widget-MixtureDataLoader","loadNewsFeed nextPageUrl:$nextPageUrl")
            Logger2.debug("Widget-MixtureDataLoader","loadNewsFeed count:" + count)
        }
        MethodRecorder.o(12220)
        return reqParams
    }

    /**
     * The news tab's request (AssistNewsTabLayout.requestNews, on a worker): the widgets' query
     * with the tab's own parameters. The answer, or the failure without privacy consent or
     * network, reaches the tab through NewsFeedRequestCallback; the call is made on the main
     * thread, where the tab's views take a failure at once.
     */
    fun loadNewsFeed(tabLayout: AssistNewsTabLayout, refreshType: String?) {
        // head must be a Context, as on the getInstance singleton; newsParams throws on a null
        // one.
        val reqParams = newsParams(head as Context?, refreshType)
        // The tab's extras are added last, so they overwrite any built-in parameter with the same
        // key.
        tabLayout.requestExtraParams?.let { reqParams.putAll(it) }
        val callback = NewsFeedRequestCallback(tabLayout, refreshType)
        // The parameters are built on the caller's thread; only the getAsync dispatch moves to the
        // main thread.
        Handler(Looper.getMainLooper()).post {
            @Suppress("UNCHECKED_CAST")
            HttpUtils.getAsync(NewsfeedConfig.newsfeedBaseUrl + "/newsfeed/doc/v3/list", reqParams as HashMap<String, String?>, null, NewsFeedItem::class.java, callback)
        }
    }

    /**
     * Here head is the SearchRequestCenter. Only the throwable's message is logged; t itself is
     * not passed to the center.
     */
    fun onSearchFailed(t: Throwable) {
        MethodRecorder.i(7562)
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.D("search failed: ", t.message, "Search-RequestCenter")
        val center: SearchRequestCenter = head as SearchRequestCenter
        MethodRecorder.i(7570)
        // The order is: state 3, then the listener, then the requesting flag is cleared. The
        // listener therefore still sees requesting as true. body must hold the String passed to
        // onSearchCompleted.
        center.requestCount = 3
        MethodRecorder.o(7570)
        center.searchLoader.onFailed()
        MethodRecorder.i(7571)
        MethodRecorder.o(7571)
        center.loadState.loadingFlag().set(false)
        center.onSearchCompleted(body as String)
        MethodRecorder.o(7562)
    }

    override fun toString(): String {
        // Example: the type 8 constructor's values give prettyPrintIndent='    ' and
        // classDiscriminator='type'. Type 9 prints both fields as they are, and any other type
        // falls back to the default object string.
        return when (type) {
            8 -> {
                val a: String = (head as String?).toString()
                val b: String = (body as String?).toString()
                ("JsonConfiguration(encodeDefaults=false, ignoreUnknownKeys=false, isLenient=false, allowStructuredMapKeys=false, prettyPrint=false, explicitNulls=true, prettyPrintIndent=\'"
                        + a
                        + "\', coerceInputValues=false, useArrayPolymorphism=false, classDiscriminator=\'"
                        + b
                        + "\', allowSpecialFloatingPointValues=false)")
            }
            9 -> {
                "header=" + head + ",body=" + body
            }
            else -> super.toString()
        }
    }

    /**
     * Keeps at most one live task per tag. The earlier task for the tag is cancelled with
     * interruption before a new request is built, even when the tag matches no branch.
     */
    fun startSearch(tag: String, mixerSearchLayer: MixerSearchLayer, query: String) {
        val map: HashMap<String, FutureTask<*>> = body as HashMap<String, FutureTask<*>>
        val os: FutureTask<*>? = map[tag]
        os?.cancel(true)
        val history: WidgetHolderBuilder = head as WidgetHolderBuilder
        var searchRequest: LoaderTask? = null
        // preload and zero send an empty query, shopping passes no search client, and appstore,
        // shopping and auto_suggest pass no app store search. The last argument differs per tag:
        // preload 2, appstore 0, shopping 3, auto_suggest 1. An unmatched tag leaves searchRequest
        // null, so nothing starts and the cancelled task stays in the map.
        when (tag) {
            "search" -> {
                val provider = history.getAdProvider(mixerSearchLayer)
                searchRequest = FinderSearchRequest(
                    mixerSearchLayer, history.searchClient, provider, history.appStoreSearch, query
                )
            }

            "preload" -> {
                val provider = history.getAdProvider(mixerSearchLayer)
                searchRequest = AdSearchRequest(
                    mixerSearchLayer, history.searchClient, provider, history.appStoreSearch, "", mixerSearchLayer.queryOptions, 2
                )
            }

            "appstore" -> {
                val provider = history.getAdProvider(mixerSearchLayer)
                searchRequest = AdSearchRequest(
                    mixerSearchLayer, history.searchClient, provider, null, query, mixerSearchLayer.queryOptions, 0
                )
            }

            "zero" -> {
                val provider = history.getAdProvider(mixerSearchLayer)
                searchRequest = FinderSearchRequest(
                    mixerSearchLayer, history.searchClient, provider, history.appStoreSearch, ""
                )
            }

            "shopping" -> {
                val provider = history.getAdProvider(mixerSearchLayer)
                searchRequest = AdSearchRequest(
                    mixerSearchLayer, null, provider, null, query, mixerSearchLayer.queryOptions, 3
                )
            }

            "auto_suggest" -> {
                val provider = history.getAdProvider(mixerSearchLayer)
                searchRequest = AdSearchRequest(
                    mixerSearchLayer, history.searchClient, provider, null, query, mixerSearchLayer.queryOptions, 1
                )
            }
        }

        searchRequest?.let {
            // Wrapping the request in a FutureTask lets the next call for this tag cancel it; its
            // result value is always null.
            val task = FutureTask<Any?>(it, null)
            app.util4.Logger2.d("SelleTec:MixerSearchLayer", "search start")
            // threadPoolProvider must already be set, or this throws before the task is recorded.
            SharedState.state.threadPoolProvider!!.ioExecutor.execute(task)
            // Stored under its tag so that the next startSearch with the same tag cancels it.
            map[tag] = task
        }
    }
}
