/*
 * Keeps the recommended local apps that were shown last and stores them in a file under
 * PathConfig.dataDir so they can be restored later. initLastShowLocalAppsInfo reads that file on
 * the IO dispatcher, rebuilds ListItem entries with launch intents into lastShowAppsInfo, and then
 * notifies the weakly held listener on the main thread. saveLastShowLocalAppsInfo copies the given
 * list and writes it as JSON, using custom adapters for ListItem and QuickLinkAppInfo. The two
 * methods share only the file path, and nothing here sets an order between them.
 */
package miui.branch.zeroPage.local

import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import app.AppHolder
import com.google.gson.GsonBuilder
import config.PathConfig
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import miui.utils.AppListManager
import miui.utils.AppInfo as ListItem
import miui.utils.FileUtils
import org.json.JSONArray
import org.json.JSONException
import logging.Logger

object LocalAppRecommendManager {

    val lastShowAppsFilePath = PathConfig.dataDir + "rec_last_show_apps"

    val excludedPackages = arrayListOf<String?>(
        "com.android.systemui",
        "com.android.settings:remote",
        "com.mi.android.globallauncher",
        "com.mi.globalminusscreen",
        "com.mi.android.globalminusscreen",
    )

    /**
     * Held weakly so this object does not keep the listener alive; once the listener is collected,
     * update notices are dropped without error.
     */
    var listenerRef: WeakReference<AppsUpdateListener>? = null

    /**
     * 应用数据更新回调
     */
    interface AppsUpdateListener {
        /**
         * 应用数据已更新
         */
        fun onAppsUpdated()
    }

    var lastRefreshTime: Long = 0

    @JvmField
    var maxShowCount: Int = 10

    /**
     * 上次显示的应用信息
     */
    var lastShowAppsInfo: CopyOnWriteArrayList<ListItem> = CopyOnWriteArrayList<ListItem>()

    var localAppsInfo: CopyOnWriteArrayList<ListItem> = CopyOnWriteArrayList<ListItem>()

    fun initLastShowLocalAppsInfo() {
        GlobalScope.launch(Dispatchers.IO) {
            //读取缓存的数据
            val path = File(lastShowAppsFilePath)
            if (path.exists()) {
                val packageManager = AppHolder.getInstance().application.packageManager
                val serString = FileUtils.readText(path)
                // An empty file returns early, which leaves the previous lastShowAppsInfo
                // untouched and the listener not notified.
                if (TextUtils.isEmpty(serString)) {
                    return@launch
                }
                // The list is cleared before parsing, so a JSONException partway through keeps
                // only the entries added before the bad element, and the listener is not called.
                lastShowAppsInfo.clear()
                try {
                    val jsonArray = JSONArray(serString)
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        val jsonObject = jsonArray.optJSONObject(i)
                        val pkg = jsonObject.optString("pkg")
                        val hasUri = jsonObject.has("actionUri")
                        // Entries with an empty pkg or any actionUri key are skipped; for example,
                        // an entry with pkg a and an actionUri is dropped, so only plain app
                        // entries are restored.
                        if (pkg != "" && !hasUri) {
                            val item = ListItem()
                            item.pkg = pkg
                            item.name = jsonObject.optString("name")
                            item.exp = false
                            // optDouble yields NaN when score is missing, so such items carry a
                            // NaN score.
                            item.score = jsonObject.optDouble("score").toFloat()
                            val className = jsonObject.optString("className")
                            var intent: Intent? = null
                            // When a className is stored, an explicit launcher intent is built for
                            // it; otherwise AppListManager.getLaunchIntent is asked for one by
                            // package name.
                            if (item.pkg != "" && className != "") {
                                intent = Intent("android.intent.action.MAIN")
                                intent.addCategory("android.intent.category.LAUNCHER")
                                intent.setPackage(item.pkg)
                                intent.component = ComponentName(item.pkg, className)
                                intent.flags = 337641472
                            }
                            if (intent == null) {
                                intent = AppListManager.getLaunchIntent(packageManager, pkg)
                            }
                            item.intent = intent
                            lastShowAppsInfo.add(item)
                        }
                    }
                    Logger.d(
                        "LocalAppRecommendManager",
                        "initLastShowLocalAppsInfo, lastShowAppsInfo: ",
                        lastShowAppsInfo
                    )
                    withContext(Dispatchers.Main) {
                        listenerRef?.get()?.onAppsUpdated()
                    }
                } catch (e: JSONException) {
                    //ignore 脏数据情况
                }
            }
        }
    }

    fun saveLastShowLocalAppsInfo(lastShowLocalAppsInfo: List<ListItem?>?) {
        // The list is copied on the caller's thread before the coroutine starts, so changes the
        // caller makes to its list afterwards do not affect what gets written.
        val temp: MutableList<ListItem?> = ArrayList<ListItem?>(lastShowLocalAppsInfo)
        GlobalScope.launch(Dispatchers.IO) {
            val path = File(lastShowAppsFilePath)
            val gson = GsonBuilder()
                .registerTypeAdapter(
                    ListItem::class.java,
                    AppInfoAdapter()
                )
                .registerTypeAdapter(
                    QuickLinkAppInfo::class.java,
                    QuickLinkAppInfoAdapter()
                )
                .create()
            // Each call overwrites the whole file with the serialized copy.
            FileUtils.writeText(path, gson.toJson(temp))
        }
    }
}
