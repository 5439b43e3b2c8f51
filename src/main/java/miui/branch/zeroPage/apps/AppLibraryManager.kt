/*
 * Builds the app library, which groups installed apps into server-defined categories, and caches
 * both the category list and each app's category in the BranchProvider content provider. initData
 * is the entry point: on a background coroutine it loads categories first, then assigns each
 * installed app to one of them, then rebuilds nonEmptyCategoriesMap from the result. Both loaders
 * read the provider tables first and call the network only when the 72-hour refresh window has
 * passed or the local data is missing. Results live in shared mutable maps on this object, which
 * the loaders fill in place.
 */
package miui.branch.zeroPage.apps

import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import ch.CryptoUtils
import logging.Logger
import com.mi.globalminusscreen.service.track.ServerUrls
import java.net.HttpURLConnection
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import miui.common.annotation.KeepAll
import miui.utils.ApiKeyProvider
import miui.utils.AppListManager
import miui.utils.BranchProvider
import app.device.DeviceInfo2
import miui.utils.PrefsUtils
import mh.RequestConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import vg.HttpClient
import vg.RequestParams
import app.AppHolder

object AppLibraryManager {

    /**
     * Provider table with one row per package, holding its category id and, when present, a score.
     */
    val appCategoryUri: Uri =
        Uri.withAppendedPath(BranchProvider.contentUri, "appcategoryinfo")

    /**
     * Provider table with one row per category, holding its id and name.
     */
    val categoryUri: Uri =
        Uri.withAppendedPath(BranchProvider.contentUri, "categoryinfo")

    var pkgNameColumn: String = "pkgName"
    var categoryIdColumn: String = "categoryId"
    var categoryNameColumn: String = "categoryName"
    var appScoreColumn: String = "appScore"

    /**
     * Keyed by category id. Entries are only added or replaced, never removed, so ids from earlier
     * loads stay in the map.
     */
    var allCategoriesMap = HashMap<Int, AppCategory>()
    /**
     * Set by getAppCategoryInfo. Reading it before that has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLocalApps: HashMap<String, AppItemInfo>
    /**
     * initData only ever clears this flag, and only when it finds at least one non-empty category.
     */
    var isDataLoading = AtomicBoolean(false)
    /**
     * Rebuilt on each initData run from the categories in allCategoriesMap that received at least
     * one app.
     */
    var nonEmptyCategoriesMap = HashMap<Int, AppCategory>()

    /**
     * categoryNameRes holds a string resource id from getCategoryResId. A value of 0 never reaches
     * this map because the loaders skip such categories.
     */
    @KeepAll
    data class AppCategory(
        var categoryId: Int = 0,
        var categoryNameRes: Int = 0
    ): Comparable<AppCategory> {
        var categoryName = ""

        // Apps are appended from the background loaders and from the per-batch request coroutines,
        // so the list can grow while callers read it.
        var appItems: CopyOnWriteArrayList<AppItemInfo> = CopyOnWriteArrayList()

        // Used only by compareTo; the loaders shown never set it.
        var score: Float = 0f

        // Higher score sorts first. Scores are compared exactly, so scores 3.7 and 3.2
        // (difference 0.5) do not compare as equal.
        override fun compareTo(other: AppCategory): Int {
            return other.score.compareTo(score)
        }
    }

    /**
     * Turns a server category name into a string resource lookup, for example "Games" becomes
     * app_library_category_games. getIdentifier returns 0 when there is no such string, and both
     * loaders drop categories that get 0.
     */
    fun getCategoryResId(categoryName: String): Int {
        val application = AppHolder.getInstance().application
        return application.resources.getIdentifier(
            "app_library_category_" + categoryName.lowercase(Locale.ROOT),
            "string", application.packageName
        )
    }

    /**
     * Returns -1 in three cases: no application is available, the package is disabled, or any
     * exception occurs, such as when the package is not installed. Otherwise it returns the
     * package's versionCode.
     */
    fun getPackageVersionCode(pkg: String): Int {
        try {
            AppHolder.getInstance().application?.let {
                val packageInfo = it.packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
                if (packageInfo == null || !packageInfo.applicationInfo.enabled) {
                    return -1
                }
                return packageInfo.versionCode
            }
            return -1
        } catch (unused: java.lang.Exception) {
            return -1
        }
    }

    fun initData() {
        GlobalScope.launch {
            val prefs = PrefsUtils.getInstance()
            // abs makes a stored time in the future, for example after the clock was set back,
            // count by its distance from now. That way a changed clock cannot block a refresh
            // forever.
            val diffTime: Long = abs(System.currentTimeMillis() - prefs.getLong("last_get_app_category_time"))
            // 72 × 60 × 60 × 1000 = 259,200,000 ms, so a refresh is forced once three days have
            // passed since the last successful load.
            val interval: Long = 72 * 60 * 60 * 1000L
            val isTimeDiffTooBig = diffTime >= interval
            // Categories must load first, because getAppCategoryInfo attaches each app only to a
            // category already present in allCategoriesMap. Apps whose category is absent are
            // dropped silently. withContext waits for the child batch coroutines, so the next line
            // sees all network results.
            getAllCategories(isTimeDiffTooBig)
            getAppCategoryInfo(isTimeDiffTooBig)

            nonEmptyCategoriesMap.clear()
            for (category in allCategoriesMap.values) {
                if (category.appItems.size > 0) {
                    nonEmptyCategoriesMap[category.categoryId] = category
                }
            }
            // The timestamp is saved only when a forced load produced at least one populated
            // category. A failed refresh is therefore retried on the next call instead of waiting
            // another 72 hours.
            if (nonEmptyCategoriesMap.size > 0) {
                if (isTimeDiffTooBig) {
                    PrefsUtils.getInstance().putLong("last_get_app_category_time", System.currentTimeMillis())
                }
                // compareAndSet changes the flag only when it is currently true, so a false flag
                // stays false.
                isDataLoading.compareAndSet(true, false)
            }
        }
    }

    /**
     * Fills allCategoriesMap from the category table. It falls back to the server when
     * forceRequest is true or the table gave no usable rows, then rewrites the table from the
     * merged map.
     */
    private suspend fun getAllCategories(forceRequest: Boolean) {
        withContext(Dispatchers.IO) {
            val resolver = AppHolder.getInstance().application.contentResolver
            var cursor: Cursor? = null
            try {
                // Each row with a name and a known string resource creates a new AppCategory,
                // which replaces any entry with the same id. That entry's app list therefore
                // starts empty.
                cursor = resolver.query(categoryUri, null, null, null, null)
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val categoryName = cursor.getString(cursor.getColumnIndex(categoryNameColumn))
                        if (TextUtils.isEmpty(categoryName)) {
                            continue
                        }
                        val categoryId = cursor.getInt(cursor.getColumnIndex(categoryIdColumn))
                        val nameResId = getCategoryResId(categoryName)
                        if (nameResId == 0) {
                            continue
                        }
                        val appCategory = AppCategory()
                        appCategory.categoryId = categoryId
                        appCategory.categoryNameRes = nameResId
                        appCategory.categoryName = categoryName

                        allCategoriesMap[categoryId] = appCategory
                    }
                }
            } finally {
                cursor?.close()
            }

            // Nếu hạn mức thời gian chưa tới, và đã có dữ liệu trong DB, ta không sử dụng lại request API liên tục.
            if (forceRequest || allCategoriesMap.size == 0) {
                // Device parameters are sent as request headers.
                val headers = DeviceInfo2.buildParams(AppHolder.getInstance().application)
                try {
                    val builder = RequestParams.Builder(ServerUrls.ALL_CATEGORY_URL)
                    val method: String = RequestConfig.METHOD
                    val urlStr: String = RequestConfig.URL
                    // The request uses the method and URL from RequestConfig, and the same URL
                    // string is later passed to CryptoUtils.decrypt.
                    builder.method = method
                    builder.url = urlStr
                    builder.setHeaders(headers)
                    val response = HttpClient.execute(builder.build())
                    if (TextUtils.isEmpty(response)) {
                        logFailReason("requestAllCategory response body is null")
                        return@withContext
                    }
                    // The plain response is parsed only to read head. A missing head makes get
                    // throw, which the JSONException handler logs.
                    val result = JSONObject(response)
                    // the response head carries the status code
                    val message = result.get("head") as JSONObject
                    if (message.optInt("code") != HttpURLConnection.HTTP_OK) {
                        logFailReason(message.optString("msg"))
                        return@withContext
                    }

                    // The category list comes from the decrypted body, not from the plain JSON
                    // checked above.
                    val data: JSONObject = JSONObject(CryptoUtils.decrypt(urlStr, response))
                    val categories = data.optJSONArray("categories")
                    if (categories != null) {
                        for (i in 0 until categories.length()) {
                            val category = categories.get(i) as JSONObject
                            val categoryName = category.optString("name")
                            val categoryId = category.optInt("id")
                            val nameResId = getCategoryResId(categoryName)
                            if (nameResId != 0) {
                                val appCategory = AppCategory()
                                appCategory.categoryId = categoryId
                                appCategory.categoryNameRes = nameResId
                                appCategory.categoryName = categoryName

                                allCategoriesMap[categoryId] = appCategory
                            }
                        }

                        // Runs only when the categories array exists. The table is then replaced
                        // with every category in the map, including ones read from the database
                        // earlier.
                        saveAllCategories()
                    }
                } catch (e: JSONException) {
                    logFailReason("requestAllCategory Fail: ${e.message}")
                } catch (e: Exception) {
                    logFailReason("requestAllCategory Fail: ${e.message}")
                }
            }
        }
    }

    /**
     * Rebuilds mLocalApps from the installed-app list and restores each app's saved category and
     * score from the database. It then asks the server, in batches, for categories of apps still
     * without one. On a forced refresh it clears the table and requests every app.
     */
    private suspend fun getAppCategoryInfo(forceRequest: Boolean) {
        withContext(Dispatchers.IO) {
            // Keyed by package name, so a package listed twice keeps the last entry.
            val apps = HashMap<String, AppItemInfo>()
            val appList = AppListManager.getInstance().getAppList()
            for (i in 0 until appList.size) {
                val info = appList[i]
                val appItem = AppItemInfo(0)
                appItem.icon = info.icon
                appItem.intent = info.intent
                appItem.name = info.name
                appItem.pkg = info.pkg
                apps[info.pkg] = appItem
            }
            mLocalApps = apps
            val pkgs = apps.keys

            if (forceRequest) {
                val resolver = AppHolder.getInstance().application.contentResolver
                resolver.delete(appCategoryUri, null, null)
            } else {
                val resolver = AppHolder.getInstance().application.contentResolver
                // packages stored in the db that are no longer installed
                val removedPkgs = ArrayList<String>()
                var cursor: Cursor? = null
                try {
                    // Rows of installed apps give the app its category and score and add it to
                    // that category's list. Rows of packages no longer in mLocalApps are collected
                    // for deletion.
                    cursor = resolver.query(appCategoryUri, null, null, null, null)
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            val pkgName = cursor.getString(cursor.getColumnIndex(pkgNameColumn))
                            if (TextUtils.isEmpty(pkgName)) {
                                continue
                            }
                            val categoryId = cursor.getInt(cursor.getColumnIndex(categoryIdColumn))
                            val info = mLocalApps[pkgName]
                            if (info == null) {
                                removedPkgs.add(pkgName)
                                continue
                            }
                            info.categoryId = categoryId
                            // Older tables may lack the score column. In that case getColumnIndex
                            // returns -1 and the score is left unchanged.
                            val scoreIndex = cursor.getColumnIndex(appScoreColumn)
                            if (scoreIndex != -1) {
                                info.score = cursor.getInt(scoreIndex).toFloat()
                            }
                            allCategoriesMap[categoryId]?.appItems?.add(info)
                        }
                    }
                } finally {
                    cursor?.close()
                }
                // Stale packages are deleted one row at a time by package name.
                if (removedPkgs.size > 0) {
                    val resolver1 = AppHolder.getInstance().application.contentResolver
                    for (pkg in removedPkgs) {
                        resolver1.delete(appCategoryUri, "$pkgNameColumn=?", arrayOf(pkg))
                    }
                }
            }

            val requestPkgs = ArrayList<String>()
            for (i in 0 until pkgs.size) {
                val info = mLocalApps[pkgs.elementAt(i)]
                // Without a forced refresh, only apps still at category 0 are requested, meaning
                // those with no stored row. With forceRequest, every installed package is
                // requested.
                if ((info != null && info.categoryId == 0) || forceRequest) {
                    requestPkgs.add(pkgs.elementAt(i))
                }
            }

            // request the categories in batches of 30 packages
            for (start in 0 until requestPkgs.size step 30) {
                val batch = ArrayList<String>()
                // With 65 packages, the batches start at 0, 30 and 60. The last one ends at
                // min(90, 65) = 65, so it holds 5 packages.
                val end = if (start + 30 > requestPkgs.size) requestPkgs.size else start + 30
                for (index in start until end) {
                    batch.add(requestPkgs[index])
                }
                // Each batch runs in its own child coroutine, so the batches run concurrently and
                // all write to mLocalApps entries and allCategoriesMap.
                launch {
                    val headers = DeviceInfo2.buildParams(AppHolder.getInstance().application)
                    val body = JSONObject().apply {
                        put("pkgNames", JSONArray(batch))
                    }.toString()
                    try {
                        val response = RequestConfig.post(ServerUrls.APP_CATEGORY_URL, ApiKeyProvider.getKey(), body, headers)
                        if (TextUtils.isEmpty(response)) {
                            logFailReason("response body is null")
                            return@launch
                        }
                        val result = JSONObject(response)
                        // Unlike the category request, head is optional here. A response without
                        // it goes straight to reading pkgs.
                        if (result.has("head")) {
                            val message = result.get("head") as JSONObject
                            if (message.optInt("code") != HttpURLConnection.HTTP_OK) {
                                logFailReason(message.optString("msg"))
                                return@launch
                            }
                        }

                        val appArray = JSONObject(response).optJSONArray("pkgs")
                        if (appArray != null) {
                            val updatedApps = ArrayList<AppItemInfo>()
                            for (i in 0 until appArray.length()) {
                                val app = appArray.get(i) as JSONObject
                                val pkgName = app.optString("pkgName")
                                val categoryId = app.optInt("categoryId")
                                val score = app.optInt("score")
                                val info = mLocalApps[pkgName]
                                // Only apps that still have category 0 are updated, so a package
                                // already assigned keeps its current category. Updated apps are
                                // saved even when their category id is not in allCategoriesMap.
                                if (info != null && info.categoryId == 0) {
                                    info.categoryId = categoryId
                                    info.score = score.toFloat()
                                    updatedApps.add(info)
                                    allCategoriesMap[categoryId]?.appItems?.add(info)
                                }
                            }
                            // Inserts rows without deleting first. Packages whose rows were kept
                            // are skipped by the check above, so they are not inserted again.
                            saveAppCategories(updatedApps)
                        }
                    } catch (e: JSONException) {
                        logFailReason(e.message)
                    } catch (e: Exception) {
                        logFailReason(e.message)
                    }
                }
            }
        }
    }

    /**
     * Debug-level log, used for every network and parse failure in the loaders.
     */
    fun logFailReason(reason: String?) {
        Logger.d("AppLibraryManager", "Fail reason $reason")
    }

    /**
     * Replaces the whole category table with the current map.
     */
    fun saveAllCategories() {
        val allCategories = allCategoriesMap.values
        val categoryCount = allCategories.size
        // Returning early keeps an empty map from wiping the stored categories.
        if (categoryCount <= 0) return
        val resolver = AppHolder.getInstance().application.contentResolver
        resolver.delete(categoryUri, null, null)

        val resolver1 = AppHolder.getInstance().application.contentResolver
        val valueArray = arrayOfNulls<ContentValues>(categoryCount)
        for (i in 0 until allCategories.size) {
            val category = allCategories.elementAt(i)
            val value = ContentValues()
            value.put(categoryNameColumn, category.categoryName)
            value.put(categoryIdColumn, category.categoryId)
            valueArray[i] = value
        }
        // bulkInsert returns the number of rows inserted. Zero is logged as an error, and the
        // earlier delete is not undone.
        val insertCount = resolver1.bulkInsert(categoryUri, valueArray)
        if (insertCount == 0) {
            Logger.e("AppLibraryManager", "save all category to db fail")
        }
    }

    /**
     * Appends one row per app with its package, category id and score.
     */
    fun saveAppCategories(appItems: ArrayList<AppItemInfo>) {
        val appsCount = appItems.size
        if (appsCount <= 0) return
        val resolver = AppHolder.getInstance().application.contentResolver

        val valueArray = arrayOfNulls<ContentValues>(appsCount)
        for (i in 0 until appItems.size) {
            val appItem = appItems[i]
            val value = ContentValues()
            value.put(pkgNameColumn, appItem.pkg)
            value.put(categoryIdColumn, appItem.categoryId)
            // Scores come from optInt in the loaders, so toInt writes back the same whole number.
            value.put(appScoreColumn, appItem.score.toInt())
            valueArray[i] = value
        }
        val insertCount = resolver.bulkInsert(appCategoryUri, valueArray)
        if (insertCount == 0) {
            Logger.e("AppLibraryManager", "save app category to db fail")
        }
    }

    /**
     * Declares no members.
     */
    interface DataChangedListener
}
