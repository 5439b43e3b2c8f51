/*
 * Gates an on-device natural-language search capability behind a remote switch kept in shared
 * preferences, then asks the capability service which of five component scopes it supports and
 * keeps the answer as a bit mask. init must run first, because it sets application, supportScope
 * and inited, and query2, preload, checkPermission and the tip-card logic all check these before
 * doing any work. Each scope bit stands for one component string and one searchable source.
 * Support, permission and request codes are combined and tested with bitwise AND. Service calls go
 * through contentResolver.call on one URI, and permission results are published through
 * permissionScopeLiveData.
 */
package app.capability

import app.util4.Logger2
import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.core.CommonUtils
import app.delegate.FinderAppDelegate
import app.talraren.TalraRenShowConfig
import app.privacy.hide.TorneDorHelper
import callbacks.IntCallback
import com.google.gson.Gson
import com.mi.selletec.ui.globalsearch.searchPage.nlp.NLPInitListener
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import finder.config.SearchConfig
import app.kotlin.reflect.MergedUtils
import app.finder.bean.AppContainer
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers
import org.json.JSONArray
import executor.AppExecutors
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Implementing IntCallback lets a caller hand in a scope value, which goes straight to preload.
 */
class NLPManager : IntCallback {

    /**
     * Becomes true only after init passes the remote switch and gets a non-negative support scope.
     * Every service-facing method reads it first and returns early while it is false.
     */
    @JvmField
    val inited = AtomicBoolean(false)
    /**
     * init notifies these only on success, so a listener added after that is not called by init.
     */
    val initListeners = ArrayList<NLPInitListener>()
    /**
     * init assigns this before the remote-switch check, so it can be set while inited is still
     * false. That is why methods check both.
     */
    lateinit var application: Application

    //图库  文件管理  录音机   短信 备忘录
    private val CAP_SMART_SEARCH_GALLERY = "com.miui.gallery/.search.SearchActivity"
    private val CAP_SMART_SEARCH_RECORDER = "com.android.soundrecorder/.RecordPreviewActivity"
    private val CAP_SMART_SEARCH_FILE = "com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity"
    private val CAP_SMART_SEARCH_NOTE = "com.miui.notes/.ui.NotesListActivity"
    private val CAP_SMART_SEARCH_MMS = "com.android.mms/.ui.MmsTabActivity"

    // bit 0 - com.miui.gallery/.search.SearchActivity
    // bit 1 - com.miui.notes/.ui.NotesListActivity
    // bit 2 - com.android.mms/.ui.MmsTabActivity
    // bit 3 - com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity
    // bit 4 - com.android.soundrecorder/.RecordPreviewActivity
    val componentScopes = ConcurrentHashMap<String, Int>().apply {
        put(CAP_SMART_SEARCH_FILE, 0b1000)
        put(CAP_SMART_SEARCH_NOTE, 0b10)
        put(CAP_SMART_SEARCH_MMS, 0b100)
        put(CAP_SMART_SEARCH_GALLERY, 0b1)
        put(CAP_SMART_SEARCH_RECORDER, 0b10000)
    }

    /**
     * The value comes from querySupportCapability. A negative value makes init fail, and 0 means
     * init succeeds with no usable component.
     */
    @JvmField
    var supportScope = 0
    /**
     * updateSupportState fills this, keyed by the normalized name rather than by the raw component
     * string.
     */
    private val supportedComponents = ConcurrentHashMap<String, Boolean>()
    /**
     * -1 means no auto permission request has been recorded. checkPermission stores the first
     * request's code here and skips later auto requests while it holds anything else.
     */
    val pendingRequestCode = AtomicInteger(-1)
    /**
     * Receives the granted component bits, or -1 when nothing recognised is granted or permission
     * is missing.
     */
    val permissionScopeLiveData = MutableLiveData<Int>()
    /**
     * Cache for getSettingSwitch: -1 means not yet asked, 0 means the query failed or gave no
     * answer, 1 means the switch is off and 2 means it is on.
     */
    private var settingSwitch = -1
    /**
     * query2 passes this to the result builder; nothing in this class adds to it.
     */
    val availableSources = LinkedHashSet<String>()

    /**
     * Uses the same bits as componentScopes. For example, query2 with scope 0b101 reports a
     * request for both SMS and GALLERY.
     */
    private val sourcePairs
                = listOf(
        0b1000 to SearchableSource.FILE,
        0b100 to SearchableSource.SMS,
        0b10000 to SearchableSource.RECORDER,
        0b1 to SearchableSource.GALLERY,
        0b10 to SearchableSource.NOTE
    )
    /*
     * 初始化
     * */
    @Synchronized
    fun init(context: Application){
        // The method is synchronized, so two callers cannot both pass the inited check and run the
        // setup twice.
        Logger2.d("qsb.NLPManager", "start to init NLP")
        if (inited.get()){
            Logger2.d("qsb.NLPManager", "has inited")
            return
        }
        application = context
        // A missing key reads as 2, which allows init. Any other value stops here and leaves
        // inited false.
        val searchEnabled=(SearchConfig.getPrefs().delegate as SharedPreferences).getInt("nlp_search_switch", 2)
        if (searchEnabled != 2){
            Logger2.w("qsb.NLPManager", "Can't init NLP,reason: remote config is not allow")
            return
        }
        // Components whose package the privacy helper flags are left out of the mask sent to the
        // service.
        val initScope = createInitScope()
        supportScope = CommonUtils.querySupportCapability(application, initScope, application.packageName)
        // Only a negative result counts as unsupported. With 0, init still succeeds, and preload
        // later returns early on checkCode <= 0.
        if (supportScope < 0){
            Logger2.d("qsb.NLPManager", "NLP is not support,init failed, initScope  = $initScope" +", mSupportScope = $supportScope")
            return
        }
        Logger2.d("qsb.NLPManager", "NLP is initSuccess,initScope = $initScope , mSupportScope = $supportScope")
        // This must be set before preload, because preload and checkPermission both return early
        // while inited is false.
        inited.getAndSet(true)
        preload(supportScope)
        updateSupportState()
        callbackInitListeners()
    }


    /*
    * 根据扫描到的Capability能力,设置是否支持
    * */
    private fun updateSupportState(isAlwaysEnableForDebug: Boolean = false) {
        componentScopes.forEach { (name: String, scope: Int) ->
            val isSupported = scope and supportScope == scope
            val normalized = NlsCapabilityUtil.normalizePackageName(name)
            supportedComponents[normalized] = isSupported
            // The force-enable branch runs only when the debug flag is passed and isNlpEnabled
            // still holds.
            if (isAlwaysEnableForDebug && isNlpEnabled()) {
                SearchConfig.setActivityEnabled(normalized, true)
                SearchConfig.setAiCorpusEnabled(normalized, true)
            }
            Logger2.d("qsb.NLPManager", "$normalized is support = $isSupported")
        }
    }

    /*
   * 是否获取NLP的所有权限的Scope
   * */
    fun hasAllPermissions(): Boolean {
        if (!::application.isInitialized) {
            return false
        }
        // The service is asked only about the supported bits. For example, supportScope 0b1101
        // with permission 0b0101 gives false, because every supported bit must be granted.
        val permissionCode = CommonUtils.checkNlpPermission(application, supportScope, application.packageName)
        // permissionScope = supportScope 满足此条件
        return permissionCode and supportScope == supportScope
    }


    /*
    * 判断是否可以使用NLP
    * */
    fun isNlpEnabled():Boolean{
        if (!inited.get()){
            Logger2.w("qsb.NLPManager", "Can't use NLP,reason: NLP is init failed")
            return false
        }
        // The switch is read again on every call, so a remote change after init turns NLP off
        // without running init again.
        val enabled=(SearchConfig.getPrefs().delegate as SharedPreferences).getInt("nlp_search_switch", 2)
        if (enabled != 2){
            Logger2.w("qsb.NLPManager", "Can't use NLP,reason: remote config is not allow")
            return false
        }
        return true
    }
    /*
    * 判断权限是否支持
    * */
    fun hasScope(scope: Int):Boolean{
        // Returns true only if every bit of scope is supported, so hasScope(0) is always true.
        return supportScope and scope == scope
    }

    /*
   * 获取本地混合检索是否ready
   * */
    val isLocalRagReady:Boolean
        get() {
            // Ready only when a positive required version is stored and the installed package's
            // version code is at least that value. If the package is missing, the version stays -1
            // and the result is false.
            val ragVersion=(SearchConfig.getPrefs().delegate as SharedPreferences).getLong("local_rag_aicr_version", 0)
            if (ragVersion > 0){
                var runningVersion = -1L
                try {
                    runningVersion = application.packageManager.getPackageInfo("com.xiaomi.aicr", 0).longVersionCode
                } catch (e: PackageManager.NameNotFoundException) {
                    // 未安装时保持 -1
                }
                if (runningVersion >= ragVersion){
                    return true
                }
            }
            return false
        }

    /*
    * 获取云控的banner的休眠时间配置
    * */
    private val nlpBannerConfig:TalraRenShowConfig
       get() {
           // The inline JSON is used when no config is stored. A parse error or a null result
           // falls back to a default-constructed config.
           val json = (SearchConfig.getPrefs().delegate as SharedPreferences).getString("ai_search_banner_time", "{\"dayTipAfterClose\":7, \"maxCloseCount\":3}")
           return try {
               Gson().fromJson(json, TalraRenShowConfig::class.java)
           }catch (e:Exception){
               e.printStackTrace()
               null
           }?:TalraRenShowConfig()
       }


    /*
    * 是否需要显示banner提示开启图库的权限,需要满足一下三个条件
    * 1. 距离上次关闭超过配置的天数,且关闭次数未达到上限
    * 2. 机型支持NLP权限
    * 3. 没有获取到全部的权限,则弹出
    * */
    fun shouldShowTipCard():Boolean{
        // The checks run in order. The early ones suppress the card, and after the timing checks
        // the first missing permission shows it.
        if (!isNlpEnabled()) {
            Logger2.d("qsb.NLPManager", "needTipCard 不弹出: 云控关闭")
            return false
        }
        if (supportScope <= 0){
            Logger2.d("qsb.NLPManager", "needTipCard 不弹出: NLP unsupport")
            return false
        }
        if (!::application.isInitialized) {
            Logger2.d("qsb.NLPManager", "needTipCard 不弹出: application is null")
            return false
        }

        val hasShowTip=SearchConfig.getTalraRenInfo()
        val limitConfig=nlpBannerConfig
        val dayToShow =  limitConfig.dayTipAfterClose
        // Once the user has closed the card as many times as the configured maximum, it is never
        // shown again.
        if (hasShowTip.closeCount >= limitConfig.maxCloseCount){
            Logger2.d("qsb.NLPManager", "needTipCard 不弹出: 关闭次数超过3次")
            return false
        }

        // The limit is converted from days to milliseconds. For example, 7 days gives
        // 7*24*60*60*1000 = 604,800,000 ms, and the card stays hidden until that much time has
        // passed since closeTime.
        if (System.currentTimeMillis() - hasShowTip.closeTime < (dayToShow.toLong() * 24L * 60L * 60L * 1000L)){
            Logger2.d("qsb.NLPManager", "needTipCard 不弹出: 距离上次关闭时间小于${dayToShow}天")
            return false
        }

        // A missing preference reads as agreed, so this branch shows the card only after an
        // explicit false while the service reports switch state 1.
        if (!(SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("nlp_permission_dialog_agree",true) && getSettingSwitch() == 1) {
            Logger2.d("qsb.NLPManager", "needTipCard 弹出: 全搜权限弹窗未同意")
            return true
        }

        // Any state other than 0 (1 or 2) ends here. Only a failed or empty switch query goes on
        // to the runtime permission checks.
        if (getSettingSwitch() != 0){ //设置中是否有全搜权限开关
            Logger2.d("qsb.NLPManager", "needTipCard 不弹出: 设置中有全搜权限开关版本")
            return false
        }
        if (!app.bridge.CommonUtils.hasPermission(application, Manifest.permission.READ_SMS)) {
            // 没有短信权限弹窗
            Logger2.d("qsb.NLPManager", "needTipCard 弹出: 全搜无短信权限")
            return true
        }

        // Missing either the image permission or the video permission is enough to show the card.
        if (!SearchUtils.hasPermission(application, "android.permission.READ_MEDIA_IMAGES") ||
            !SearchUtils.hasPermission(application, "android.permission.READ_MEDIA_VIDEO")) {
            Logger2.d("qsb.NLPManager", "needTipCard 弹出: 全搜无图片读取权限")
            return true
        }

        if (!hasAllPermissions()){
            Logger2.d("qsb.NLPManager", "needTipCard 弹出")
            return true
        }else{
            Logger2.d("qsb.NLPManager", "needTipCard 不弹出:权限已经全部授予")
            return false
        }
    }

    /*
    * 选定查询数据源和搜索结果可回流的目标数据源
    * */
    fun query2(resultNum: Int, scope: Int, query: String): Pair<Boolean, List<AppContainer>> {
        // The pair returned is (whether the service answered in RAG mode, containers built from
        // the result). Every failure path returns false with an empty list.
        var emptyList=emptyList<AppContainer>()

        if (!inited.get()){
            return false to emptyList
        }

        if (!::application.isInitialized) {
            return false to emptyList
        }
        if (query.isEmpty()) {
            Logger2.w("qsb.NLPManager", "query is null")
            return false to emptyList
        }
        if (componentScopes.isEmpty()) {
            Logger2.w("qsb.NLPManager", "availableList is null")
            return false to emptyList
        }
        sourcePairs.forEach {
            val sourceScope = it.first
            val source= it.second
            // A request is reported for every selected source before the service call, so it is
            // reported even when the query later fails.
            if (scope and sourceScope == sourceScope) {
                //上报数据
                MergedUtils.reportSearchResultRequest(source.reportName, "", query)
            }
        }
        val packageName = application.packageName
        val bundle = Bundle().apply {
            putString("body", query)
            putInt("scope", scope)
            putInt("timeout", 700)
            putStringArray("extra_params", arrayOf())
            putInt("results_size", resultNum)
        }
        val uriBundle = try {
            application.contentResolver.call(NlsCapabilityUtil.NLS_CAPABILITY_URI, "query", packageName, bundle)
        } catch (e: Exception) {
            Logger2.e("qsb.NLPManager", "query() ", e)
            null
        }
        // A missing Status reads as -1002, which counts as failure. Any non-negative status is
        // treated as a result to parse.
        if (uriBundle != null &&uriBundle.getInt("Status", -1002) >= 0) {
            try {
                val jsonArray = uriBundle.getString("Task")
                val jsonStr2 = uriBundle.getString("results")
                Log.i("qsb.NLPManager", "task is $jsonArray, queryAll: query str is $query, result str is: $jsonStr2")
                val isApiRag = TextUtils.equals("retrival_and_generation", jsonArray)
                // A null results string makes JSONArray throw. The catch then falls through to
                // false with an empty list.
                emptyList = ImageLoadHelpers.deviceSearchContainers(JSONArray(jsonStr2), query, availableSources, isApiRag)
                return isApiRag to emptyList
            } catch (e: Exception) {
                Logger2.e("qsb.NLPManager", "getJsonArray Failed", e)
            }
        } else {
            Logger2.w("qsb.NLPManager", "query error: code = ${uriBundle?.getInt("Status", -1002)}")
        }
        return false to emptyList
    }


    /*
    * 回调初始化监听
    * */
    fun callbackInitListeners() {
        if (initListeners.isEmpty()) {
            Log.i("qsb.NLPManager", "callbackInitListeners: no listener")
            return
        }
        // Iterating over a copy lets a listener change initListeners during its callback without
        // breaking the loop.
        val listenerList = initListeners.toList()
        for (listener in listenerList) {
            listener.onInitFinished()
        }
    }
    /*
    * 获取设置的权限版本
    * */
    fun getSettingSwitch(): Int {
        // After the first call the answer is cached, so a failed query stores 0 and is not
        // retried. enableSettingSwitch overwrites the cache with 2.
        if (settingSwitch == -1){
            // This uses the delegate's application rather than the init field, so it works even if
            // init has not run.
            val context = FinderAppDelegate.application.applicationContext
            val packageName = FinderAppDelegate.application.packageName
            val extras = Bundle()
            var switchState = 0
            try {
                val bundle = context.contentResolver.call(NlsCapabilityUtil.NLS_CAPABILITY_URI, "get_setting_switch", packageName, extras)
                if (bundle != null && bundle.containsKey("switch_state")) {
                    switchState = if (bundle.getBoolean("switch_state", false)) {
                        2
                    } else {
                        1
                    }
                }
            } catch (e: Exception) {
                // 查询失败时保持 0
            }
            settingSwitch = switchState
        }
        Logger2.d("qsb.NLPManager", "mSettingSwitch = $settingSwitch")
        return settingSwitch
    }

    /*
    * 预加载
    * */
    fun preload(checkCode: Int) {
        if (!inited.get()){
            return
        }
        if (!::application.isInitialized) {
            return
        }
        // checkPermission is called with autoRequest false, so preload never triggers a request
        // and only initializes bits that are already permitted.
        if (checkCode <= 0) {
            Logger2.w("qsb.NLPManager", "mSupportScope is 0")
            return
        }
        val checkCode2 = checkPermission(checkCode, false, false, false)
        if (checkCode2 > 0) {
            Logger2.w("qsb.NLPManager", "开始进行预加载 checkCode = $checkCode2")
            val code = CommonUtils.initNlpCapability(application, checkCode2, application.packageName)
            // For example, with checkCode2 0b101, a returned code of 0b101 logs full success, 0b1
            // logs partial success, and 0 or less logs failure.
            when {
                code == checkCode2 -> Logger2.w("qsb.NLPManager", "全部预加载成功 preloadCode = $code")
                code > 0 -> Logger2.w("qsb.NLPManager", "部分预加载成功 preloadCode = $code")
                else -> Logger2.w("qsb.NLPManager", "预加载全部失败 preloadCode = $code")
            }
        } else {
            Logger2.w("qsb.NLPManager", "不需要预加载,没有权限 = $checkCode2")
        }
    }

    // The search page's insets listener hands in supportScope (dependency.TaskRunnable type 15).
    override fun onValue(value: Int) = preload(value)


    /*
    * 启用图库数据
    * */
    fun enableGallerySearch() {
        // preload(1) targets only the gallery bit. It runs on the CPU executor, off the caller's
        // thread, and still does nothing before init.
        if (isNlpEnabled()) {
            SearchConfig.setActivityEnabled(CAP_SMART_SEARCH_GALLERY, true)
            SearchConfig.setAiCorpusEnabled(CAP_SMART_SEARCH_GALLERY, true)
        }
        if (!::application.isInitialized)
            return
        AppExecutors.cpuExecutor.execute {
            preload(1)
        }
    }

    /*
   * 启用短信数据
   * */
    fun enableMmsSearch() {
        // preload(4) targets only the messaging bit, following the same pattern as the gallery
        // method.
        if (isNlpEnabled()) {
            SearchConfig.setActivityEnabled("com.android.mms", true)
            SearchConfig.setAiCorpusEnabled("com.android.mms", true)
        }
        if (!::application.isInitialized)
            return
        AppExecutors.cpuExecutor.execute {
            preload(4)
        }
    }

    /*
    * 检查应用的能力权限
    * */
    fun checkPermission(checkCode: Int, autoRequest: Boolean, fromRegister: Boolean, fromRequest: Boolean): Int {
        // Returns the service's permission mask, or 0 before init. When the method posts to the
        // LiveData, it always does so before returning.
        if (!inited.get()) {
            Logger2.d("qsb.NLPManager", "checkPermission failed, not init")
            return 0
        }
        if (!::application.isInitialized) {
            return 0
        }
        val permissionScope = CommonUtils.checkNlpPermission(application, checkCode, application.packageName)
        // With fromRegister, the granted-bit post is skipped and the method goes to the request
        // path even when permission is already positive.
        if (permissionScope > 0 && !fromRegister) {
            Logger2.d("qsb.NLPManager", "permissionScope = $permissionScope")
            //alreadyGet = 那些已经获取到权限
            var alreadyGet = 0
            componentScopes.forEach { (capMethod: String, scope: Int) ->
                if (scope and permissionScope == scope) {
                    Logger2.d("qsb.NLPManager", "${capMethod}获得授权,可以进行NLP搜索")
                    alreadyGet = alreadyGet or scope
                }
            }
            // A positive permission mask with no recognised component bit is posted as -1.
            if (alreadyGet == 0) {
                permissionScopeLiveData.postValue(-1)
                return permissionScope
            }
            permissionScopeLiveData.postValue(alreadyGet)
            return permissionScope
        }
        Logger2.d("qsb.NLPManager", "NLP is not permission,checkCode  = $checkCode")
        if (autoRequest) {
            // The first auto request stores its code and blocks later ones. fromRequest skips that
            // check and leaves the stored code unchanged.
            if (fromRequest || pendingRequestCode.get() == -1) {
                if (::application.isInitialized) {
                    Logger2.w("qsb.NLPManager", "start to requestPermission,requestCode = $checkCode")
                    if (!fromRequest) {
                        pendingRequestCode.getAndSet(checkCode)
                    }
                    application.apply {
                        val uri = NlsCapabilityUtil.NLS_CAPABILITY_URI
                        val packageName = this.packageName
                        val bundle = Bundle().apply {
                            putInt("Capability", 5000)
                            putInt("scope", checkCode)
                        }

                        try {
                            val callResult = contentResolver.call(uri, "request_permission", packageName, bundle)
                            // The status from the request call is read but not used.
                            callResult?.getInt("Status", -1002)
                        } catch (e: Exception) {
                            Logger2.e("qsb.NLPManager", "requestPermission() ", e)
                        }
                        // permissionRequested is set for every code except the single notes bit
                        // (2) or the single recorder bit (16).
                        if (checkCode != 16 && checkCode != 2) {
                            permissionRequested = true
                        }
                    }
                }
            } else {
                Logger2.w("qsb.NLPManager", "requestPermissionCode is doing")
            }
        }


        // This point is reached when permission is not positive or fromRegister is set, so -1 is
        // posted even if the returned mask is positive.
        permissionScopeLiveData.postValue(-1)
        return permissionScope
    }


    //初始状态
    private fun createInitScope(): Int {
        // All five constants are in the list, so the contains check passes for every map key, and
        // only the privacy check removes bits. For example, if the notes package is flagged, the
        // result is 0b11101.
        var temp = 0
        val stringBuffer = java.lang.StringBuffer()
        val smartSearchArray = arrayOf(CAP_SMART_SEARCH_GALLERY, CAP_SMART_SEARCH_RECORDER, CAP_SMART_SEARCH_FILE, CAP_SMART_SEARCH_NOTE, CAP_SMART_SEARCH_MMS)
        val smartSearchList = smartSearchArray.toCollection(LinkedHashSet(smartSearchArray.size))
        componentScopes.forEach { tempName, initScope ->
            val unflattenFromString = ComponentName.unflattenFromString(tempName)
            if (smartSearchList.contains(tempName) && !TorneDorHelper.isPrivacyApp(application, unflattenFromString?.packageName)) {
                stringBuffer.append(tempName).append(" ")
                temp = temp or initScope
            }
        }
        Logger2.d("qsb.NLPManager", "NLP createInitScope: $stringBuffer,scope = $temp")
        return temp
    }

    /*
    * 打开设置中的全搜权限开关
    * */
    fun enableSettingSwitch() {
        // The cache is set to 2 even if the service call throws.
        val context = FinderAppDelegate.application
        val packageName = context.packageName
        val bundle = Bundle().apply {
            putBoolean("switch_state", true)
        }
        try {
            context.contentResolver.call(NlsCapabilityUtil.NLS_CAPABILITY_URI, "set_setting_switch", packageName, bundle)
        } catch (e: Exception) {
            // 设置失败时忽略
        }
        settingSwitch = 2
    }

    companion object{
        @JvmField
        val INSTANCE=SharedInstances.sharedInstance
        @JvmField
        var permissionRequested = false

        /*
        * 判断数据源是否已启用
        * */
        @JvmStatic
        fun isSourceEnabled(componentName: String): Boolean {
            // A source counts as enabled only if its normalized name is open as an activity and
            // also enabled in preferences.
            val normalized = NlsCapabilityUtil.normalizePackageName(componentName)
            if (!SearchConfig.isActivityOpen(normalized)) {
                return false
            }
            return SearchConfig.isPrefEnabledForKey(normalized)
        }
    }
}
