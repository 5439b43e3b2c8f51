/*
 * Gathers settings-search entries from other apps' content providers and turns each row into a
 * JSON item with a serialized launch intent. It also supplies an OkHttp DNS lookup, an ordered
 * interceptor list, statistics events for timed nodes, searchable-source configuration helpers,
 * empty camera capture metadata and an ad impression report. In r, v runs first and fills
 * SettingsRegistry.cache with package-to-authority pairs and SettingsRegistry.pending with
 * package-to-label pairs. r then queries each cached authority through n, and n builds intents
 * with o. The two registry maps are shared state that v writes and r and n read.
 */
package io.sentry.hints

import app.ads.callback.NativeAdCallback
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.hardware.camera2.CaptureResult
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.camera.core.impl.CameraCaptureMetaData.AeMode
import androidx.camera.core.impl.CameraCaptureMetaData.AeState
import androidx.camera.core.impl.CameraCaptureMetaData.AfMode
import androidx.camera.core.impl.CameraCaptureMetaData.AfState
import androidx.camera.core.impl.CameraCaptureMetaData.AwbMode
import androidx.camera.core.impl.CameraCaptureMetaData.AwbState
import androidx.camera.core.impl.CameraCaptureMetaData.FlashState
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.TagBundle
import app.bridge.MultiTypeHolder
import app.brs.BrsApi
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.mi.selletec.settings.IntentJsonConverter
import com.mi.selletec.settings.SettingDbManager
import com.mi.selletec.settings.SettingsKeys
import com.mi.selletec.settings.SettingsRegistry
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd
import app.network.crypto.EncryptingInterceptor
import app.diagnostics.CompositeInterceptor
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.TreeSet
import okhttp3.Dns
import okhttp3.logging.HttpLoggingInterceptor
import app.util4.Logger2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.privacy.hide.TorneDorHelper
import app.searchable.SearchableSourceManager
import app.finder.core.ShortcutItem
import stats.StatEvent
import app.util7.AppUtils

/**
 * Implements four unrelated callback interfaces and keeps no instance state, so one object can be
 * handed to each of those APIs.
 */
class MergedHandlers() : CameraCaptureResult, Dns, Downsampler.DecodeCallbacks, NativeAdCallback {

    /**
     * The mode argument is ignored; this builds the same object as the no-argument constructor.
     */
    constructor(mode: Int) : this()

    /**
     * Resolves all addresses through the platform resolver. A NullPointerException from that call
     * is rethrown as the UnknownHostException that OkHttp's Dns contract expects, with the
     * original kept as its cause.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        MethodRecorder.i(1469)
        val list: List<InetAddress>
        try {
            list = InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
            val error = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            error.initCause(e)
            throw error
        }
        // Logs once per address, and each line repeats the total count, so two addresses give two
        // lines that both say size = 2.
        for (address in list) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(
                    "ValvaLor-HttpDns",
                    "lookup ip size = " + list.size + ", ip = " + address.hostAddress
                )
            }
        }
        MethodRecorder.o(1469)
        return list
    }

    /**
     * Collects the search items of all separate setting providers.
     */
    @Synchronized
    fun r(context: Context): JSONArray {
        // v refreshes the cache and pending maps before they are read. v adds or overwrites
        // entries and removes only apps now in the private space, so providers found by earlier
        // calls are still iterated.
        v(context)
        // Items from every provider are appended to this one array in the order the cache map is
        // iterated, which a HashMap does not fix.
        val result = JSONArray()
        val entries = (SettingsRegistry.cache as HashMap<String, String>).entries
        for (entry in entries) {
            val packageName = entry.key
            val authority = entry.value
            // The secure setting defaults to 0 when it is absent, so the launcher's provider is
            // skipped unless that setting is explicitly non-zero.
            if (packageName == "com.miui.home" &&
                android.provider.Settings.Secure.getInt(
                    context.contentResolver,
                    "infinity_display_remove_from_other_personal_settings", 0
                ) == 0
            ) {
                // 为0表示不支持负一屏设置项搜索
                continue
            }
            val pkg = packageName
            val emptyHint = SettingsRegistry.EMPTY_HINT
            try {
                // Throws NameNotFoundException if a cached package is no longer installed; that
                // provider is logged and skipped, and the loop continues.
                val externalPkgCtx = context.createPackageContext(pkg, 0)
                val uri = Uri.parse("content://$authority")
                // Column positions read in n refer to this projection, so changing
                // SettingDbManager.columnNames shifts every index used there.
                n(externalPkgCtx, result, pkg, uri, SettingDbManager.columnNames)
            } catch (e: PackageManager.NameNotFoundException) {
                Logger2.e("SeparateAppSearchHelper", "", e)
            }
        }
        return result
    }

    /**
     * These CameraCaptureResult members report no capture metadata: every state and mode is
     * UNKNOWN, the timestamp is -1, the tag bundle is empty and there is no underlying
     * CaptureResult.
     */
    override fun getFlashState(): FlashState {
        return FlashState.UNKNOWN
    }

    override fun getTagBundle(): TagBundle {
        return TagBundle.emptyBundle()
    }

    override fun getTimestamp(): Long {
        return -1L
    }

    /**
     * Both decode callbacks do nothing and leave the pool and bitmap untouched.
     */
    override fun onDecodeComplete(pool: BitmapPool, bitmap: Bitmap) {}

    override fun getCaptureResult(): CaptureResult? {
        return null
    }

    override fun getAfState(): AfState {
        return AfState.UNKNOWN
    }

    override fun getAwbState(): AwbState {
        return AwbState.UNKNOWN
    }

    override fun onObtainBounds() {}

    override fun getAeState(): AeState {
        return AeState.UNKNOWN
    }

    override fun getAfMode(): AfMode = AfMode.UNKNOWN

    override fun getAeMode(): AeMode = AeMode.UNKNOWN

    override fun getAwbMode(): AwbMode = AwbMode.UNKNOWN

    /**
     * Reports one impression event for each loaded ad; the ad object itself is not read.
     */
    override fun onAdLoaded(nativeAd: INativeAd) {
        MethodRecorder.i(13363)
        val bundle = Bundle()
        bundle.putString("tag_id", "YOUR_AD_TAG_ID")
        TrackReporter.trackBundleEvent(bundle, "ixbeno_ad_impression")
        MethodRecorder.o(13363)
    }

    companion object {
        @JvmStatic
        fun n(
            targetContext: Context,
            dst: JSONArray,
            packageName: String,
            contentUri: Uri,
            projection: Array<String>,
        ) {
            // Declared outside the try block so the finally clause can close it on every path,
            // including the early return.
            var cursor: Cursor? = null
            try {
                cursor = targetContext.contentResolver.query(
                    contentUri, projection, null, null, null
                )
                // A provider that returns no cursor adds nothing; the finally clause still runs
                // and sees null.
                if (cursor == null) {
                    Logger2.w("SeparateAppSearchHelper", "Cannot add data for Uri: $contentUri")
                    return
                }
                // Duplicate keys are tracked for this one query only, so identical items from two
                // different providers are both kept.
                val keySet = HashSet<String?>()
                val count = cursor.count
                if (count > 0) {
                    while (cursor.moveToNext()) {
                        // The per-row try means a JSONException drops only that row, and the
                        // cursor loop carries on.
                        try {
                            val item = JSONObject()
                            val name = cursor.getString(0)
                            val intentExtra = cursor.getString(9)
                            var rootTitle = cursor.getString(1)
                            val action = cursor.getString(5)
                            val targetClz = cursor.getString(7)
                            val icon = cursor.getInt(4).toString()
                            val targetPkg = cursor.getString(6)

                            // support <Action> only settings search item
                            if (TextUtils.isEmpty(name) ||
                                (TextUtils.isEmpty(action) && (TextUtils.isEmpty(targetPkg) || TextUtils.isEmpty(
                                    targetClz
                                ))) ||
                                !TextUtils.isEmpty(targetPkg) && !TextUtils.equals(
                                    targetPkg,
                                    packageName
                                )
                            ) {
                                continue
                            }
                            // Falls back to the app label that v stored for this package.
                            if (TextUtils.isEmpty(rootTitle)) {
                                rootTitle = SettingsRegistry.pending[packageName] as String?
                            }
                            item.put("path", rootTitle)
                            item.put("title", name)
                            item.put("icon", icon)
                            item.put("package", packageName)

                            val intentObj =
                                o(action, targetPkg, targetClz, intentExtra)
                            // The intent is stored as a JSON string, not as a nested object.
                            item.put("intent", IntentJsonConverter(intentObj).toJson().toString())
                            // The key joins the item's values for SettingsKeys.allowedKeys with
                            // "-". A key missing from the item adds an empty segment instead of
                            // failing.
                            val key =
                                SettingsKeys.allowedKeys.joinToString("-") { k: String ->
                                    try {
                                        return@joinToString item.getString(k)
                                    } catch (ignored: Exception) {
                                    }
                                    ""
                                }
                            if (!keySet.contains(key)) {
                                keySet.add(key)
                                dst.put(item)
                            } else {
                                Logger2.i("SeparateAppSearchHelper", "Filter duplicate SeparateApp settings items $item")
                            }
                        } catch (e: JSONException) {
                            Logger2.e("SeparateAppSearchHelper", "", e)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger2.e(
                    "SeparateAppSearchHelper",
                    "Fail to query separate app setting raw data from Uri:$contentUri",
                    e
                )
            } finally {
                cursor?.close()
            }
        }

        @JvmStatic
        fun o(
            action: String?,
            packageName: String?,
            className: String?,
            intentExtra: String?,
        ): Intent {
            // Intent accepts a null action. A component is set only when both the package and the
            // class are non-null.
            val intent = Intent(action)
            if (packageName != null && className != null) intent.component = ComponentName(
                packageName, className
            )
            // Extras are space-separated "key:value" pairs, all stored as strings. For example,
            // "a:1 b:2" gives a=1 and b=2. A token with no colon, such as "flag", throws when
            // pair[1] is read; it is logged, and the remaining pairs are still added.
            if (!TextUtils.isEmpty(intentExtra)) {
                val extras = Bundle()
                for (e in intentExtra!!.split(" ".toRegex())) {
                    val pair = e.split(":".toRegex())
                    try {
                        extras.putString(pair[0], pair[1])
                    } catch (ex: Exception) {
                        Logger2.e("SeparateAppSearchHelper", "", ex)
                    }
                }
                intent.putExtras(extras)
            }
            return intent
        }

        @JvmStatic
        fun p(packageName: String, enable: Boolean): Boolean {
            // Returns the state read back after the update, not the value requested, so the caller
            // sees what the manager actually holds.
            SearchableSourceManager.updatePackageSearchable(packageName, enable)
            val result = SearchableSourceManager.isPackageSearchable(packageName)
            Logger2.d("SearchableSourceConfig", "enableSource packageName: $packageName enable: $result")
            return result
        }

        @JvmStatic
        fun q(): ArrayList<Any> {
            // Builds the interceptor chain in a fixed order: the composite interceptor first, then
            // the encrypting interceptor, then HTTP logging last.
            val builder = ArrayList<Any>()
            builder.add(CompositeInterceptor(6))
            val list = MultiTypeHolder()
            // The holder handed to the encrypting interceptor gets a state array and has the
            // BrsApi host added to its target list.
            list.state = arrayOf("r")
            val tmp: MutableList<String> = ArrayList()
            tmp.add(BrsApi.host.toString())
            (list.target as ArrayList<String>).addAll(tmp)
            builder.add(EncryptingInterceptor(list))
            val loggingInterceptor = HttpLoggingInterceptor(io.sentry.android.core.MergedCallbacks(5))
            // Logging is BASIC only while logcat logging is enabled and NONE otherwise, so nothing
            // is logged by default.
            loggingInterceptor.level = if (AppUtils.isLogcatEnabled()) HttpLoggingInterceptor.Level.BASIC else HttpLoggingInterceptor.Level.NONE
            builder.add(loggingInterceptor)
            return builder
        }

        /**
         * 设置搜索项配置
         */
        @JvmStatic
        fun s(pkgAct: String, config: ShortcutItem) {
            val appConfigs = SearchableSourceManager.appConfigs
            // Copies the configs under the collection's lock and then searches the copy, so the
            // lock is not held during find.
            val rc = synchronized(appConfigs) {
                TreeSet(appConfigs)
            }.find { appConfig -> appConfig.packageName == pkgAct }
            // The config is changed only when a matching entry forces remote config. Then rank
            // becomes 1 if queryAfterZeroResults is true and 0 if not, and position takes
            // queryThreshold; in every other case config is left as passed.
            if (rc != null && rc.isForceRemoteConfig) {
                Logger2.d("SearchableSourceConfig", "onSourceAdd :$pkgAct useRemote: ${rc.isForceRemoteConfig} queryAfterZeroResults: ${rc.queryAfterZeroResults} queryThreshold: ${rc.queryThreshold}")
                config.rank = if (rc.queryAfterZeroResults) 1 else 0
                config.position = rc.queryThreshold
            }
        }

        @JvmStatic
        fun t(
            nodeStatusCode: Int,
            name: String,
            nodeParent: String?,
            extends: String,
            nodeWallTime: Long,
            nodeCpuTime: Long
        ) {
            // String fields go through y and numeric fields into i_2. The status message is always
            // empty, both in the event and in the log line below.
            val event = StatEvent(name)
            event.y("node_name", name)
            event.y("node_parent", nodeParent)
            event.i_2["node_wall_time"] = nodeWallTime
            event.i_2["node_cpu_time"] = nodeCpuTime
            event.i_2["node_status_code"] = nodeStatusCode
            event.y("node_status_msg", "")
            event.y("node_extends", extends)
            app.tracking.TrackingEvent.w(event, 3)
            Logger2.d(
                "search_a",
                "name:" + name + ",parentName:" + nodeParent + ",wallTime:" + nodeWallTime + ",cpuTime:" + nodeCpuTime + ",statusCode:" + nodeStatusCode + ",statusMsg:" + ",extends:" + extends
            )
        }

        @JvmStatic
        fun u(
            nodeWallTime: Long, nodeCpuTime: Long,
            nodeName: String,
            nodeStatusCode: Int,
            dropNodeStatusCode: Int,
            nodeParent: String?,
            nodeExtends: String?
        ) {
            // Each flag bit drops one field: bit 0x10 forces the status code to 0, and bit 0x40
            // replaces the extends value with "". For example, flags 0x50 drop both, and flags 0
            // pass both through unchanged.
            val statusCode =
                if ((dropNodeStatusCode and 0x10) != 0) 0 else nodeStatusCode
            val parentName = nodeParent
            val extendsName =
                if ((dropNodeStatusCode and 0x40) != 0) "" else nodeExtends

            t(statusCode, nodeName, parentName, extendsName!!, nodeWallTime, nodeCpuTime)
        }

        @JvmStatic
        fun v(context: Context) {
            // Finds every content provider that answers this settings-search action; the cache and
            // pending maps are then written from the results.
            val intent = Intent("miui.intent.action.SETTINGS_SEARCH_PROVIDER")
            val resolvedInfos = context.packageManager.queryIntentContentProviders(
                intent,
                0
            )
            for (resolveInfo in resolvedInfos) {
                try {
                    val info = resolveInfo.providerInfo
                    val packageName = info.packageName
                    val authority = info.authority
                    // Entries without a package or an authority are ignored. A private-space app
                    // is removed from the cache and not added back, but its pending label is left
                    // as it was.
                    if (packageName != null && authority != null) {
                        //屏蔽私人空间内的应用不参与设置项搜索
                        if (TorneDorHelper.isPrivacyApp(context, packageName)) {
                            (SettingsRegistry.cache as HashMap<String, String>).remove(packageName)
                            Logger2.d("SeparateAppSearchHelper", "$packageName isTorneDor skip search Setting")
                            continue
                        }
                        val appName = resolveInfo.loadLabel(context.packageManager)
                        // Re-adding a package overwrites its earlier authority and label, so each
                        // package keeps one provider entry.
                        SettingsRegistry.cache[packageName] = authority
                        SettingsRegistry.pending[packageName] = appName.toString()
                    }
                } catch (e: java.lang.Exception) {
                    // One provider that fails to load its info or label is logged and skipped
                    // without stopping the scan.
                    Logger2.e("SeparateAppSearchHelper", "searchSeparatedSettingProviders: ", e)
                }
            }
        }
    }
}
