/*
 * Bundles several unrelated callbacks into one class holding two untyped references, owner and
 * payload, which each callback casts to the types it needs. A permission result marks each
 * requested permission as asked in the default shared preferences, then passes the grant results
 * on. The supplier collects widgets to remove. A click calls owner with payload. A finished remote
 * config task copies updated keys from remote to local storage by type, and an image load error
 * shows a fallback image.
 */
package app.dispatch5

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.ImageView
import app.config2.FirebaseInitHelper
import app.config2.RemoteConfigManager
import logging.LogHelper
import app.overlay2.PermissionResultListener
import app.permission2.GrantResultHandler
import app.picker4.WidgetUtils
import app.util4.Logger2
import app.widget.card.WidgetCard
import androidx.work.impl.model.e_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.ConfigUpdate
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.homepage.utils.ClickDetector
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardBean
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import io.branch.search.ui.Image
import java.util.HashMap

/**
 * Each method casts owner and payload with as, so an instance only works for the callback whose
 * types it was built with; any other callback throws ClassCastException at its first cast.
 */
class CallbackHolder : androidx.core.util.Supplier<Any>,
        ClickDetector.OnClickDetectListener, PermissionResultListener,
        OnCompleteListener<Boolean?>, io.branch.search.internal.image.ImageLoader.ImageLoadErrorListener {
    /**
     * Cast to e_2, ColdLaunchBaseHelper, a function taking a DynamicZoneCardBean, or Image.Url,
     * depending on the callback.
     */
    val owner: Any
    /**
     * Cast to GrantResultHandler, a list of WidgetCard, DynamicZoneCardBean, ConfigUpdate or
     * ImageView, depending on the callback.
     */
    val payload: Any

    constructor(owner: Any, payload: Any) {
        this.owner = owner
        this.payload = payload
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        flag: Boolean,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val editor : SharedPreferences.Editor =
            PreferenceManager.getDefaultSharedPreferences((owner as e_2).g as Context).edit()
        // Each permission is flagged true under the prefix plus its name whether or not it was
        // granted, so the flag records that it was asked for, not its grant state.
        for (index : Int in permissions.indices)
            editor.putBoolean("HasRequestedAndroidPermission::" + permissions[index], true)
        // apply writes to disk asynchronously, so the handler may run before the flags are
        // persisted.
        editor.apply()
        (payload as GrantResultHandler).handleResult(grantResults)
    }

    /**
     * Returns the AppWidgetItemInfo objects, not the cards; cards with any other item info are
     * never included.
     */
    override fun get(): Any {
        val helper : ColdLaunchBaseHelper = owner as ColdLaunchBaseHelper

        // removeInvalidWidgets
        val widgetsToRemove = ArrayList<Any>()
        for (card : WidgetCard in payload as List<WidgetCard>) {
            val itemInfo = card.getItemInfo()
            if (itemInfo is AppWidgetItemInfo) {
                val widgetItemInfo : AppWidgetItemInfo = itemInfo
                Logger2.info(helper.name, "removeInvalidWidgets : $widgetItemInfo")
                // && binds before ||, so a widget is a candidate if removeAfterInit is set, or if
                // status is 1 and no widget info exists for its id; e.g. removeAfterInit false,
                // status 1, info missing gives a candidate.
                if (widgetItemInfo.removeAfterInit || widgetItemInfo.status == 1 && !WidgetUtils.hasWidgetInfo(widgetItemInfo.appWidgetId, PAApplication.instance)) {
                    Logger2.info(helper.name, "removeInvalidWidgets : removeAfterInit = " + widgetItemInfo.removeAfterInit)
                    // A candidate is only removed when its provider is not installed; otherwise it
                    // is logged and kept.
                    if (!WidgetUtils.isWidgetProviderInstalled(PAApplication.instance, widgetItemInfo.provider)) {
                        widgetsToRemove.add(itemInfo)
                        continue
                    }
                    Logger2.info(helper.name, "removeInvalidWidgets : Widget is installed")
                }
            }
        }
        return widgetsToRemove
    }

    override fun onClickDetected() {
        MethodRecorder.i(4803);
        (owner as Function1<DynamicZoneCardBean?, Unit?>).invoke(payload as DynamicZoneCardBean?)
        MethodRecorder.o(4803);
    }

    override fun onComplete(task: Task<Boolean?>) {
        if (task.isSuccessful) {
            if (Logger2.isDebugEnabled())
                Logger2.debug("Firebase-RemoteConfigMgr", "addOnConfigUpdateListener, Complete")
            val updatedKeys: Set<String>? = (payload as ConfigUpdate).updatedKeys
            MethodRecorder.i(12839)
            if (updatedKeys != null) {
                try {
                    // Updates with more than 100 keys are ignored
                    if (!updatedKeys.isEmpty() && updatedKeys.size <= 100) {
                        val keyTypes = HashMap<String, Class<*>>()
                        val booleanKeys = FirebaseInitHelper.switchKeys
                        // Only the first 14, 54 and 32 entries of the three lists are registered;
                        // a key in more than one list gets the type of the last list that puts it.
                        for (i in 0 until 14)
                            keyTypes[booleanKeys[i]] = Boolean::class.javaObjectType
                        val longKeys = FirebaseInitHelper.intKeys
                        for (i in 0 until 54)
                            keyTypes[longKeys[i]] = Long::class.javaObjectType
                        val stringKeys = FirebaseInitHelper.stringKeys
                        for (i in 0 until 32)
                            keyTypes[stringKeys[i]] = String::class.java

                        for (key in updatedKeys) {
                            if (TextUtils.isEmpty(key))
                                continue
                            // An unknown key is skipped
                            val type = keyTypes[key] ?: continue
                            // Each map value is exactly Boolean, Long or String, so only one
                            // branch applies per key; the remote value is fetched again for the
                            // store call after logging.
                            if (type.isAssignableFrom(Boolean::class.javaObjectType)) {
                                if (Logger2.isDebugEnabled())
                                    Logger2.debug("Firebase-RemoteConfigMgr",
                                        "Updated key: " + key + ", value = " + RemoteConfigManager.getRemoteBoolean(key))
                                RemoteConfigManager.setLocalBoolean(key, RemoteConfigManager.getRemoteBoolean(key))
                                continue
                            }
                            if (type.isAssignableFrom(Long::class.javaObjectType)) {
                                if (Logger2.isDebugEnabled())
                                    Logger2.debug("Firebase-RemoteConfigMgr",
                                        "Updated key: " + key + ", value = " + RemoteConfigManager.getRemoteLong(key))
                                // setLocalLong takes the value before the key, unlike the boolean
                                // and string setters.
                                RemoteConfigManager.setLocalLong(RemoteConfigManager.getRemoteLong(key), key)
                                continue
                            }
                            if (type.isAssignableFrom(String::class.java)) {
                                if (Logger2.isDebugEnabled())
                                    Logger2.debug("Firebase-RemoteConfigMgr",
                                        "Updated key: " + key + ", value = " + RemoteConfigManager.getRemoteString(key))
                                RemoteConfigManager.setLocalString(key, RemoteConfigManager.getRemoteString(key))
                            }
                        }
                    }
                } catch (e: Exception) {
                    // An exception stops the remaining keys; keys handled before it are not undone
                    // here.
                    LogHelper.logError("saveUpdate Exception: ", "Firebase-RemoteConfigMgr", e)
                }
            }
            // Pairs with the recorder call above; both run only for a successful task, and a
            // failed task is dropped without logging.
            MethodRecorder.o(12839)
        }
    }

    /**
     * The throwable itself is never examined.
     */
    override fun onError(throwable: Throwable) {
        // On load failure, the url's fallback image is shown in the ImageView; nothing happens when
        // there is no fallback.
        val imageUrl : Image.Url = owner as Image.Url
        (payload as ImageView).let { into ->
            imageUrl.fallback?.display(into)
        }
    }
}
