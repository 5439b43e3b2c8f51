/*
 * Describes one app widget: its widget id, its provider component and the MIUI-specific settings
 * read from the provider receiver's meta-data. Instances come from a database row, a Parcel, a
 * bare ComponentName or an AppWidgetProviderInfo. The database constructor (when the row has a
 * provider) and the component constructor call parseWidgetMetaData, which in turn sets canScroll
 * through resetIsCanScroll and isCanScroll. Where both are present, providerInfo's provider is
 * preferred over the provider field, as in toDatabase and obtainMiuiWidgetUpdateIntent. The
 * feature bits of providerInfo drive isReconfigurable and needsConfigure.
 */
package com.mi.globalminusscreen.widget.iteminfo

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Parcel
import android.os.Parcelable
import android.os.UserHandle
import android.text.TextUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider4x4
import com.mi.globalminusscreen.service.videos.util.VideoStyleHelper
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import app.util4.MiuiVersionInfo
import app.widget.RecorderUtils

open class AppWidgetItemInfo : ItemInfo {
    /**
     * Starts at -1. Only the database and Parcel constructors assign it here.
     */
    @JvmField
    var appWidgetId: Int = -1

    @JvmField
    var provider: ComponentName? = null

    /**
     * Holds the raw meta-data value. Callers should read it through
     * getMiuiWidgetRefreshMinInterval, which applies the lower bound.
     */
    @JvmField
    var miuiWidgetRefreshMinInterval: Int = 0

    @JvmField
    var miuiWidgetRefresh: String? = null
    /**
     * Set only by the AppWidgetProviderInfo constructor. It is not written to the Parcel, so it is
     * null after unparceling.
     */
    @JvmField
    var providerInfo: AppWidgetProviderInfo? = null
    /**
     * Set by resetIsCanScroll. It stays false when the receiver has no meta-data.
     */
    @JvmField
    var canScroll: Boolean = false
    @JvmField
    var removeAfterInit: Boolean = false

    override fun getWidgetId(): Int {
        MethodRecorder.i(17233)
        return appWidgetId.also {
            MethodRecorder.o(17233)
        }
    }

    /**
     * Equality depends only on the provider. Two items match when their provider fields are equal
     * (including both null), or when both have a providerInfo naming the same provider.
     * appWidgetId is not compared, so two instances of the same provider compare equal.
     */
    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(17243)
        if (this === other) {
            MethodRecorder.o(17243)
            return true
        }

        if (other !is AppWidgetItemInfo) {
            MethodRecorder.o(17243)
            return false
        }

        val itemInfo = other

        return (provider == itemInfo.provider || (providerInfo != null && itemInfo.providerInfo != null && providerInfo!!.provider == itemInfo.providerInfo!!.provider)).also {
            MethodRecorder.o(17243)
        }
    }

    /**
     * Starts from the base entity, then adds the widget id and the flattened provider, taking
     * providerInfo's provider first. With neither set, the entity's provider stays as
     * super.toDatabase returned it.
     */
    override fun toDatabase(context: Context): WidgetInfoEntity {
        MethodRecorder.i(17234)
        val widgetInfoEntity = super.toDatabase(context)
        widgetInfoEntity.appWidgetId = appWidgetId

        if (providerInfo != null) {
            widgetInfoEntity.provider = providerInfo!!.provider.flattenToString()

        } else if (provider != null) {
            widgetInfoEntity.provider = provider!!.flattenToString()
        }

        MethodRecorder.o(17234)
        return widgetInfoEntity
    }

    open fun cloneFrom(other: AppWidgetItemInfo) {
        MethodRecorder.i(17244)
        super.cloneFrom(other)
        MethodRecorder.o(17244)
    }

    /**
     * Returns providerInfo.widgetFeatures only when MiuiVersionInfo.isAtLeastS is true and
     * providerInfo is set. Otherwise it returns 0, which makes isReconfigurable false and leaves
     * needsConfigure depending only on the configure activity.
     */
    val widgetFeatures: Int
        get() {
            MethodRecorder.i(17235)
            var keyguardDisplayFeatures = 0
            if (MiuiVersionInfo.isAtLeastS && providerInfo != null) {
                keyguardDisplayFeatures = providerInfo!!.widgetFeatures
            }

            MethodRecorder.o(17235)
            return keyguardDisplayFeatures
        }

    val isReconfigurable: Boolean
        get() {
            MethodRecorder.i(17236)
            var reconfigurable = false
            if (providerInfo != null && providerInfo!!.configure != null) {
                val keyguardDisplayFeatures = widgetFeatures
                // Bit 0x1 matches AppWidgetProviderInfo.WIDGET_FEATURE_RECONFIGURABLE.
                if ((keyguardDisplayFeatures and 0x00000001) != 0) {
                    reconfigurable = true
                }
            }

            MethodRecorder.o(17236)
            return reconfigurable
        }

    fun needsConfigure(): Boolean {
        MethodRecorder.i(17237)
        val widgetFeatures = widgetFeatures
        // Bit 0x4 matches WIDGET_FEATURE_CONFIGURATION_OPTIONAL; configuration is skipped only
        // when it and the reconfigurable bit are both set. Example: with a configure activity,
        // features 5 gives false, while features 1 or 4 give true.
        val hasKeyguardDisplayFeature =
            (widgetFeatures and 0x00000004) != 0 && (widgetFeatures and 0x00000001) != 0
        return ((providerInfo != null && providerInfo!!.configure != null) && !hasKeyguardDisplayFeature).also {
            MethodRecorder.o(17237)
        }
    }

    fun parseWidgetMetaData() {
        MethodRecorder.i(17238)
        try {
            // Failures are caught below and logged, including a null provider and a receiver the
            // package manager cannot find. In both of those cases no field is changed.
            val info = PAApplication.instance.packageManager.getReceiverInfo(
                provider!!,
                PackageManager.GET_META_DATA
            )
            if (info != null && info.metaData != null) {
                isMIUIWidget = info.metaData.getBoolean(MIUI_WIDGET, false)
                miuiWidgetRefresh =
                    info.metaData.getString(MIUI_WIDGET_REFRESH, "")
                miuiWidgetRefreshMinInterval =
                    info.metaData.getInt(MIUI_WIDGET_REFRESH_MIN_INTERVAL, 0)
                // Defaults to true when meta-data exists but lacks the key. Without meta-data the
                // field keeps its initial false.
                canDragToHome =
                    info.metaData.getBoolean(MIUI_WIDGET_CAN_DRAG_TO_HOME, true)
                // Falls back to uid 0 when applicationInfo is null.
                user = UserHandle.getUserHandleForUid(if (info.applicationInfo != null) info.applicationInfo.uid else 0)
                resetIsCanScroll(info)
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable(
                TAG,
                "appWidgetItemInfo",
                e
            )
        }

        MethodRecorder.o(17238)
    }

    /**
     * Positive values below 10000, the value of REFRESH_MIN_INTERVAL, are raised to 10000, and
     * zero or negative values return 0. Example: 3000 gives 10000, 15000 gives 15000, and -5 gives
     * 0.
     */
    fun getMiuiWidgetRefreshMinInterval(): Long {
        MethodRecorder.i(17240)
        var interval: Long
        if (miuiWidgetRefreshMinInterval > 0) {
            interval = miuiWidgetRefreshMinInterval.toLong()
            if (interval < 10000) {
                interval = 10000.toLong()
            }
        } else {
            interval = 0.toLong()
        }
        MethodRecorder.o(17240)
        return interval
    }

    @JvmField
    var canDragToHome: Boolean = false

    /**
     * Calling equals on the constant keeps this null-safe: a null miuiWidgetRefresh gives false.
     */
    fun needRefreshWhenExporsure(): Boolean {
        MethodRecorder.i(17239)
        return MIUI_WIDGET_REFRESH_EXPOSURE.equals(miuiWidgetRefresh)
            .also {
                MethodRecorder.o(17239)
            }
    }

    /**
     * Returns null only when neither provider nor providerInfo is set. The component is taken from
     * providerInfo first, and appWidgetIds is stored as given, so a null array becomes a null
     * extra.
     */
    fun obtainMiuiWidgetUpdateIntent(appWidgetIds: IntArray?): Intent? {
        MethodRecorder.i(17241)
        if (provider == null && this.providerInfo == null) {
            MethodRecorder.o(17241)
            return null
        } else {
            val intent = Intent(ACTION_MIUI_WIDGET_UPDATE)
            intent.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                appWidgetIds
            )
            if (this.providerInfo != null) {
                intent.component = this.providerInfo!!.provider
            } else {
                intent.component = provider
            }
            MethodRecorder.o(17241)
            return intent
        }
    }

    /**
     * The write order must match the Parcel constructor: id, provider, refresh mode, then min
     * interval. providerInfo, canScroll, canDragToHome and removeAfterInit are not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodRecorder.i(17232)
        super.writeToParcel(parcel, flags)
        parcel.writeInt(appWidgetId)
        parcel.writeParcelable(provider, flags)
        parcel.writeString(miuiWidgetRefresh)
        parcel.writeInt(miuiWidgetRefreshMinInterval)
        MethodRecorder.o(17232)
    }

    override fun toString(): String {
        val sb = RecorderUtils.newRecordedBuilder(17242, "AppWidgetItemInfo{id=")
        sb.append(id)
            .append("stackId=").append(stackId)
            .append(", cellX=").append(cellX)
            .append(", cellY=").append(cellY)
            .append(", spanX=").append(spanX)
            .append(", spanY=").append(spanY)
            .append(", title='").append(title).append('\'')
            .append(", itemType=").append(itemType)
            .append(", status=").append(status)
            .append(", appName=").append(appName)
            .append(", appPackageName=").append(appPackageName)
            .append(", appVersionCode=").append(appVersionCode)
            .append(", appWidgetId=").append(appWidgetId)
            .append(", providerInfo=").append(providerInfo)
            .append(", miuiWidgetRefresh='").append(miuiWidgetRefresh).append('\'')
            .append(", miuiWidgetRefreshMinInterval=").append(miuiWidgetRefreshMinInterval)
            .append(", isReplaced=").append(isReplaced)
            .append(", addSource=").append(addSource)
            .append(", defaultSource=").append(defaultSource)
            .append(", addWay=").append(addWay)
            .append('}')
        MethodRecorder.o(17242)
        return sb.toString()
    }

    /**
     * The widget id is taken from the entity after loadFromDB runs. Meta-data is parsed only when
     * the stored provider string is non-empty, so a row without a provider keeps the default MIUI
     * settings.
     */
    constructor(context: Context, entity: WidgetInfoEntity) {
        shouldWrap = true
        itemType = 1
        loadFromDB(context, entity)
        appWidgetId = entity.appWidgetId
        if (!TextUtils.isEmpty(entity.provider)) {
            provider = ComponentName.unflattenFromString(entity.provider)
            parseWidgetMetaData()
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them after the base class.
     * parseWidgetMetaData is not called, so canScroll and canDragToHome keep their defaults.
     */
    constructor(parcel: Parcel) : super(parcel) {
        shouldWrap = true
        itemType = 1
        appWidgetId = parcel.readInt()
        provider = parcel.readParcelable(ComponentName::class.java.getClassLoader())
        miuiWidgetRefresh = parcel.readString()
        miuiWidgetRefreshMinInterval = parcel.readInt()
    }

    /**
     * appPackageName is taken from the component before the meta-data is parsed.
     */
    constructor(provider: ComponentName) {
        shouldWrap = true
        itemType = 1
        this.provider = provider
        appPackageName = provider.packageName
        parseWidgetMetaData()
    }

    /**
     * canScroll becomes true only when the meta-data canScroll flag is true and isCanScroll
     * agrees. With null info or no meta-data, the current value is kept.
     */
    fun resetIsCanScroll(activityInfo: ActivityInfo?) {
        MethodRecorder.i(17245)
        if (activityInfo != null && activityInfo.metaData != null) {
            this.canScroll = false
            if (activityInfo.metaData.getBoolean(MIUI_WIDGET_CAN_SCROLL, false)) {
                this.canScroll = isCanScroll
            }
        }
        MethodRecorder.o(17245)
    }

    // Only the video widgets depend on their UI style to allow scrolling.
    private val isCanScroll: Boolean
        get() {
            MethodRecorder.i(17246)
            // Uses provider!!, so provider must be set. Each constructor that reaches this through
            // parseWidgetMetaData assigns provider first.
            val componentName = provider!!.className
            if (!TextUtils.equals(VideosWidgetProvider::class.java.name, componentName) && !TextUtils.equals(
                    VideosWidgetProvider4x4::class.java.name,
                    componentName
                )
            ) {
                MethodRecorder.o(17246)
                return true
            } else {
                MethodRecorder.i(4156)
                val hasUiStyle = VideoStyleHelper.getUiStyle(componentName) != 0
                MethodRecorder.o(4156)
                MethodRecorder.o(17246)
                return hasUiStyle
            }
        }

    /**
     * Delegates to the ComponentName constructor, so meta-data is parsed before providerInfo is
     * assigned. The profile from providerInfo then replaces the user derived from the receiver's
     * uid.
     */
    constructor(providerInfo: AppWidgetProviderInfo) : this(providerInfo.provider) {
        this.providerInfo = providerInfo
        appPackageName = providerInfo.provider.packageName
        user = providerInfo.getProfile()
    }

    companion object {
        private const val TAG: String = "AppWidgetItemInfo"
        /**
         * Meta-data key; when true, the widget is treated as a MIUI widget.
         */
        const val MIUI_WIDGET: String = "miuiWidget"

        /**
         * Meta-data key for the minimum refresh interval. The default is 0;
         * a positive value below {@code REFRESH_MIN_INTERVAL} is raised to
         * {@code REFRESH_MIN_INTERVAL}.
         */
        const val MIUI_WIDGET_REFRESH_MIN_INTERVAL: String = "miuiWidgetRefreshMinInterval"

        /**
         * Meta-data key for the refresh mode; the value "exposure" requests
         * a refresh on exposure.
         */
        const val MIUI_WIDGET_REFRESH: String = "miuiWidgetRefresh"

        const val MIUI_WIDGET_REFRESH_EXPOSURE: String = "exposure"

        /**
         * Lower bound for a positive miuiWidgetRefreshMinInterval.
         */
        const val REFRESH_MIN_INTERVAL: Int = 10 * 1000

        /**
         * Meta-data keys read by resetIsCanScroll and parseWidgetMetaData respectively.
         */
        const val MIUI_WIDGET_CAN_SCROLL: String = "canScroll"
        const val MIUI_WIDGET_CAN_DRAG_TO_HOME: String = "canDragToHome"

        /**
         * The action set on the intent that obtainMiuiWidgetUpdateIntent builds for the provider
         * component.
         */
        const val ACTION_MIUI_WIDGET_UPDATE: String = "miui.appwidget.action.APPWIDGET_UPDATE"

        /**
         * The Parcelable creator: createFromParcel delegates to the Parcel constructor, and
         * newArray returns an array filled with nulls.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AppWidgetItemInfo?> =
            object : Parcelable.Creator<AppWidgetItemInfo?> {
                override fun createFromParcel(`in`: Parcel): AppWidgetItemInfo? {
                    MethodRecorder.i(17247)
                    return AppWidgetItemInfo(`in`).also {
                        MethodRecorder.o(17247)
                    }
                }

                override fun newArray(size: Int): Array<AppWidgetItemInfo?> {
                    MethodRecorder.i(17248)
                    return arrayOfNulls<AppWidgetItemInfo>(size).also {
                        MethodRecorder.o(17248)
                    }
                }
            }
    }
}
