/*
 * Hosts an app widget's RemoteViews in a view that also acts as a WidgetCard, and keeps the last
 * RemoteViews so it can apply them again. Content updates flow through updateAppWidget, which
 * clears widget-id-change markers from the options, applies the views, stores them, and tells the
 * bound listener about them. reInflate resets the host's cached layout marker and sends the stored
 * views back through updateAppWidget. It sets mIsReInflate first so that the listener is not
 * notified for that pass. The edit URI and event data are read from the AppWidgetManager options
 * bundle for this widget id. Most card lifecycle callbacks do nothing.
 */
package com.mi.globalminusscreen.core.view

import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RemoteViews
import app.layout.ScreenDimens
import app.util4.Logger2
import app.util4.ReflectUtil
import app.util4.TaskExecutor
import app.widget.card.WidgetCard
import app.widget.card.WidgetEvent
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder

open class WidgetHostView constructor(flag: Context) : AppWidgetHostView(flag), WidgetCard {
    /**
     * Private copy of the configuration as of the last onConfigurationChanged, used as the
     * baseline for the next diff.
     */
    private var mConfiguration: Configuration? = null
    private var mContext: Context? = null
    /**
     * Cached edit URI. It holds an empty string when no options bundle was found, so getEditUri
     * reads the options again on its next call.
     */
    private var mEditUri: String? = null
    /**
     * True only between reInflate and the updateAppWidget call it makes, so that this update is
     * not reported to the listener.
     */
    private var mIsReInflate = false
    /**
     * The last RemoteViews given to updateAppWidget. It may be null, which makes
     * isRemoteViewUpdated false again.
     */
    private var mRemoteViews: RemoteViews? = null
    private var mTransitionView: ImageView? = null
    /**
     * Holds at most one listener: binding replaces any earlier one, and unbinding clears it.
     */
    private var mUpdateListener: WidgetUpdateListener? = null
    private var mLevel = 1

    init {
        mContext = flag
        // Copied so that the later setTo call changes only this baseline and not the resources'
        // own configuration object.
        mConfiguration = Configuration(mContext!!.resources.configuration)
        // On API levels 31 and 32 the host keeps its default executor. On every other level, the
        // shared TaskExecutor executor is passed to setExecutor.
        if (Build.VERSION.SDK_INT != 31 && Build.VERSION.SDK_INT != 32) {
            MethodRecorder.i(501)
            val executor = TaskExecutor.executor
            MethodRecorder.o(501)
            setExecutor(executor)
        }
    }

    /**
     * True only when the tag is an AppWidgetItemInfo whose appPackageName equals this
     * application's package name. A null tag or any other tag type gives false.
     */
    private fun isMyAppWidgetItem(): Boolean {
        MethodRecorder.i(10505)
        val itemInfo = itemInfo
        if (itemInfo == null) {
            MethodRecorder.o(10505)
            return false
        } else if (itemInfo !is AppWidgetItemInfo) {
            MethodRecorder.o(10505)
            return false
        } else {
            val z = TextUtils.equals(itemInfo.appPackageName, PAApplication.instance.packageName)
            MethodRecorder.o(10505)
            return z
        }
    }

    /**
     * Every child except mTransitionView is inserted at index 0, behind the existing children,
     * whatever index the caller asked for.
     */
    override fun addView(flag: View?, flag2: Int, flag3: ViewGroup.LayoutParams?) {
        MethodRecorder.i(10500)
        if (flag == mTransitionView) {
            super.addView(flag, flag2, flag3)
        } else {
            super.addView(flag, 0, flag3)
        }
        MethodRecorder.o(10500)
    }

    fun bindWidgetUpdateListener(flag: WidgetUpdateListener?) {
        MethodRecorder.i(10507)
        mUpdateListener = flag
        MethodRecorder.o(10507)
    }

    override fun clipRoundCorner(): Boolean {
        return true
    }

    /**
     * For this app's own widgets, touches are consumed without dispatch until the first non-null
     * RemoteViews arrives. Widgets from other packages always dispatch.
     */
    override fun dispatchTouchEvent(flag: MotionEvent?): Boolean {
        MethodRecorder.i(10504)
        if (!isRemoteViewUpdated && isMyAppWidgetItem()) {
            Logger2.error(TAG, "dispatchTouchEvent , return ")
            MethodRecorder.o(10504)
            return true
        } else {
            val dispatchTouchEvent = super.dispatchTouchEvent(flag)
            MethodRecorder.o(10504)
            return dispatchTouchEvent
        }
    }

    override fun endDrawSnapShot() {}

    fun enterPreStack() {}

    override fun exitPreStack() {}

    override fun getClipRoundCornerRadius(): Float {
        return ScreenDimens.getCornerRadiusValue()
    }

    /**
     * Reads mEditUri directly and not through getEditUri, so the intent uses whatever value
     * getEditUri last cached.
     */
    override fun getEditIntent(): Intent {
        MethodRecorder.i(10497)
        val intent = Intent("android.intent.action.VIEW")
        intent.data = Uri.parse(mEditUri)
        intent.flags = 268435456
        intent.putExtra("appWidgetId", widgetId)
        intent.putExtra("picker_tip_source", 13)
        MethodRecorder.o(10497)
        return intent
    }

    /**
     * Lazily loads the "miuiEditUri" option. When the item info has no edit URI it receives the
     * cached one, and an existing non-empty value on the item is never overwritten.
     */
    override fun getEditUri(): String? {
        MethodRecorder.i(10496)
        if (TextUtils.isEmpty(mEditUri)) {
            val appWidgetOptions = AppWidgetManager.getInstance(mContext).getAppWidgetOptions(appWidgetId)
            mEditUri = if (appWidgetOptions != null) appWidgetOptions.getString("miuiEditUri") else ""
        }
        val itemInfo = itemInfo
        if (itemInfo != null && TextUtils.isEmpty(itemInfo.editUri)) {
            itemInfo.editUri = mEditUri
        }
        val str = mEditUri
        MethodRecorder.o(10496)
        return str
    }

    /**
     * The item info is the view's tag; any tag that is not an ItemInfo yields null.
     */
    override fun getItemInfo(): ItemInfo? {
        MethodRecorder.i(10502)
        val tag = tag
        val itemInfo = if (tag is ItemInfo) tag else null
        MethodRecorder.o(10502)
        return itemInfo
    }

    override fun getPreview(): Bitmap? {
        return null
    }

    fun getSkipNextAutoLayoutAnimation(): Boolean {
        return false
    }

    /**
     * Each option string defaults to "" when its key is absent. The result is null only when the
     * options bundle itself is null.
     */
    override fun getWidgetEvent(): WidgetEvent? {
        MethodRecorder.i(10501)
        val context = this.context
        val widgetId = widgetId
        MethodRecorder.i(5261)
        val appWidgetOptions = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId)
        val event: WidgetEvent?
        if (appWidgetOptions != null) {
            val eventCode = appWidgetOptions.getString("miuiWidgetEventCode", "")
            val timestamp = appWidgetOptions.getString("miuiWidgetTimestamp", "")
            event = WidgetEvent(eventCode, timestamp)
            MethodRecorder.o(5261)
        } else {
            MethodRecorder.o(5261)
            event = null
        }
        MethodRecorder.o(10501)
        return event
    }

    override fun getWidgetId(): Int {
        MethodRecorder.i(10498)
        val id = appWidgetId
        MethodRecorder.o(10498)
        return id
    }

    /**
     * A fixed type of 5 is returned, so with this implementation isLoadingHolder, which tests for
     * 10, is false.
     */
    override fun getWidgetType(): Int {
        MethodRecorder.i(10495)
        MethodRecorder.o(10495)
        return 5
    }

    override fun isEntered(): Boolean {
        return false
    }

    val isLoadingHolder: Boolean
        get() {
            MethodRecorder.i(10492)
            val widgetType = widgetType
            MethodRecorder.o(10492)
            return widgetType == 10
        }

    override fun isPlaceHolder(): Boolean {
        return false
    }

    /**
     * Becomes true after any non-null RemoteViews is applied, and false again if updateAppWidget
     * is called with null.
     */
    val isRemoteViewUpdated: Boolean
    get() {
        MethodRecorder.i(10506)
        val remoteViews = mRemoteViews
        if (remoteViews == null) {
            MethodRecorder.o(10506)
            return false
        }
        MethodRecorder.o(10506)
        return true
    }

    override fun isStackInnerCard(): Boolean {
        return false
    }

    override fun isVisible(): Boolean {
        return false
    }

    override fun onAdd() {}

    override fun onAppDataCleared(str: String?) {}

    /**
     * Re-inflates only when bit 512 is set in the difference from the stored baseline. The
     * baseline is then updated in every case, so each diff compares against the most recent
     * configuration and not the one from the last re-inflate.
     */
    public override fun onConfigurationChanged(configuration: Configuration) {
        MethodRecorder.i(10491)
        if (configuration.diff(mConfiguration) and 512 != 0) {
            reInflate()
        }
        mConfiguration!!.setTo(configuration)
        MethodRecorder.o(10491)
    }

    override fun onDelete() {}

    override fun onDestroy() {}

    override fun onEnter() {}

    override fun onInvalidExposure() {}

    override fun onInvisible() {}

    override fun onLeave() {}

    override fun onPause() {}

    /**
     * Metadata parsing runs on TaskExecutor, off the calling thread, and only for
     * AppWidgetItemInfo tags; other tags are ignored.
     */
    fun onProviderChanged() {
        MethodRecorder.i(10503)
        Logger2.info(TAG, "onProviderChanged")
        val itemInfo = itemInfo
        if (itemInfo !is AppWidgetItemInfo) {
            MethodRecorder.o(10503)
            return
        }
        TaskExecutor.execute { itemInfo.parseWidgetMetaData() }
        MethodRecorder.o(10503)
    }

    override fun onResume() {}

    fun onScrollEnd() {}

    override fun onScrollStart() {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onValidExposure(flag: Boolean) {}

    override fun onVisible(flag: Boolean) {}

    /**
     * Returns false without calling super, so this view does no long-click handling of its own.
     */
    override fun performLongClick(flag: Boolean): Boolean {
        return false
    }

    /**
     * With no stored RemoteViews there is nothing to apply again, so the method returns before
     * touching any markers or the listener flag.
     */
    fun reInflate() {
        MethodRecorder.i(10493)
        if (mRemoteViews == null) {
            Logger2.warn(TAG, "reInflate mRemoteViews is null!")
            MethodRecorder.o(10493)
            return
        }
        // Below API level S the marker is the superclass field reached by reflection. From S
        // onward it is a tag on the single content child.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            try {
                // Reset the cached layout id so the next update inflates the views again
                MethodRecorder.i(312)
                val superclass = javaClass.superclass
                if (superclass == null) {
                    MethodRecorder.o(312)
                } else {
                    val declaredField = superclass.getDeclaredField("mLayoutId")
                    declaredField.isAccessible = true
                    declaredField.set(this, -1)
                    MethodRecorder.o(312)
                }
            } catch (e: Exception) {
                Logger2.errorWithThrowable(TAG, "reInflate", e)
            }
        } else {
            // Exactly one child is expected. With any other count the tag reset is skipped and
            // only a warning is logged, but the stored views are still applied below.
            val childCount = childCount
            if (childCount == 1) {
                val childAt = getChildAt(0)
                try {
                    // Clear the layout id tag of the content view so it is inflated again
                    ReflectUtil.invokeDeclared(
                        View::class.java,
                        childAt,
                        "setTagInternal",
                        arrayOf<Class<*>>(Int::class.java, Any::class.java),
                        arrayOf<Any>(android.R.id.widget_frame, -1)
                    )
                    Logger2.debug(TAG, "setTagInternalError")
                } catch (e2: Exception) {
                    Logger2.errorWithThrowable(TAG, "setTagInternalError: ", e2)
                }
            } else {
                Logger2.warn(TAG, "reInflate childCount($childCount) error")
            }
        }
        // Must be set before updateAppWidget, because that call reads the flag to skip the
        // listener and then clears it.
        mIsReInflate = true
        updateAppWidget(mRemoteViews)
        MethodRecorder.o(10493)
    }

    fun setDragTransitionBitmap(bitmap: Bitmap?) {
        MethodRecorder.i(10490)
        MethodRecorder.o(10490)
    }

    /**
     * All arguments are ignored, so the host always has zero padding on every side.
     */
    override fun setPadding(i: Int, i2: Int, i3: Int, i4: Int) {
        MethodRecorder.i(10499)
        super.setPadding(0, 0, 0, 0)
        MethodRecorder.o(10499)
    }

    override fun setSkipNextAutoLayoutAnimation(z: Boolean) {}

    override fun setWidgetId(i: Int) {}

    override fun setup(p: ViewGroup.LayoutParams?, info: ItemInfo?) {}

    override fun startDrawSnapShot() {}

    fun unbindWidgetUpdateListener() {
        MethodRecorder.i(10508)
        mUpdateListener = null
        MethodRecorder.o(10508)
    }

    /**
     * Also receives reInflate's pass. In that case the views are applied and stored as usual, but
     * the listener is skipped because mIsReInflate is true.
     */
    override fun updateAppWidget(remoteViews: RemoteViews?) {
        MethodRecorder.i(10494)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "updateAppWidget")
        }
        MethodRecorder.i(17281)
        val appWidgetOptions = AppWidgetManager.getInstance(PAApplication.instance).getAppWidgetOptions(appWidgetId)
        // getBoolean returns false when the key is absent, so the cleanup runs only after the
        // completion marker has been written. Removing all four keys and writing the bundle back
        // makes it run once per id change.
        if (appWidgetOptions != null && appWidgetOptions.getBoolean("miuiIdChangedComplete")) {
            Logger2.info("WidgetMoveCompat", "miuiIdChangedComplete for id=" + getAppWidgetId())
            appWidgetOptions.remove("miuiIdChangedComplete")
            appWidgetOptions.remove("miuiIdChanged")
            appWidgetOptions.remove("miuiNewIds")
            appWidgetOptions.remove("miuiOldIds")
            updateAppWidgetOptions(appWidgetOptions)
            MethodRecorder.o(17281)
        } else {
            MethodRecorder.o(17281)
        }
        super.updateAppWidget(remoteViews)
        // Stored only after super has applied the views, so touch blocking in dispatchTouchEvent
        // ends once this line has run.
        mRemoteViews = remoteViews
        if (!mIsReInflate && mUpdateListener != null) {
            mUpdateListener!!.onWidgetUpdate(remoteViews)
        }
        // Cleared on every update, so one reInflate suppresses exactly one notification.
        mIsReInflate = false
        MethodRecorder.o(10494)
    }

    interface WidgetUpdateListener {
        /**
         * The default does nothing, so implementers override it only if they want update
         * callbacks.
         */
        fun onWidgetUpdate(remoteViews: RemoteViews?) {}
    }

    companion object {
        private val TAG = "WidgetHostView"
    }
}
