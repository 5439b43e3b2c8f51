/*
 * Shows one dynamic-zone card inside a rounded card view. bindCard first turns the card bean into
 * an item info for a MAML or app widget, or builds an image for a banner. It then records the
 * widget id per card, builds the host view and adds it to the inner frame so it fills that frame.
 * onFinishInflate must run before bindCard, because it looks up that frame; until then container
 * is null and bindCard adds nothing. onTouchEvent records on each ACTION_DOWN whether the touch
 * landed inside the frame, and isPressed uses that to change the reported pressed state.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.ui

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.UserHandle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.core.impl.utils.executor.isTouchInside
import androidx.cardview.widget.CardView
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.core.view.MaMlHostView
import com.mi.globalminusscreen.core.view.WidgetHostView
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardBean
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneWidgetIds
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneManager
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneWidgetStore
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.maml.widget.edit.MamlResource
import com.miui.maml.widget.edit.MamlWidget
import com.miui.maml.widget.edit.WidgetEditSave
import com.miui.maml.widget.edit.findLocalMamlInfo
import com.xiaomi.utils.MD5Util
import factory.DynamicZoneViewFactory
import java.util.Locale
import androidx.camera.core.impl.utils.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import app.util.ImageUtil
import app.util4.Logger2
import app.picker4.WidgetUtils
import app.util4.WidgetCompat
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil

/**
 * bindCard can be called again on the same instance, for example when the view is reused, because
 * it clears the frame and replaces the stored bean and listener each time.
 */
@SuppressLint("CustomViewStyleable")
class DynamicZoneItemContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr),
    AppWidgetDelegate {
    /**
     * The inner frame found by id in onFinishInflate; every use is null-safe, so touches and binds
     * before inflation leave it untouched.
     */
    private var container: FrameLayout? = null
    /**
     * Reset to defaultPosition on every ACTION_DOWN; the first isPressed call after that raises
     * it, so only later calls can invert the pressed state.
     */
    private var pressCount = defaultPosition
    /**
     * Set on ACTION_DOWN to whether the touch fell inside the container; stays false when the
     * container is missing.
     */
    private var pressedInside = false
    /**
     * The bean from the last bindCard call, read by getCradBean and position; null before the
     * first bind.
     */
    private var cardBean: DynamicZoneCardBean? = null
    /**
     * Called by the banner click handler after it tries the deep link; widget cards pass the
     * callback to DynamicZoneViewFactory instead.
     */
    private var clickListener: ((cardBean: DynamicZoneCardBean) -> Unit)? = null

    /**
     * Runs on the IO dispatcher and is cancelled in onDetachedFromWindow.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    @SuppressLint("ClickableViewAccessibility")
    fun bindCard(
        cardBean: DynamicZoneCardBean,
        onItemClick: ((cardBean: DynamicZoneCardBean) -> Unit)
    ) {
        // Clearing first keeps a rebind from stacking the new card on top of the previous one.
        container?.removeAllViews()
        this.clickListener = onItemClick
        this.cardBean = cardBean
        if (Logger2.debugEnabled) {
            try {
                Logger2.debug(TAG, "dataPositionBinding :${cardBean.cardType}  :$cardBean")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Stays null for an unknown card type, an uninstalled app, a missing provider or no local
        // MAML match; in those cases nothing is added and the frame stays empty.
        var view: View? = null
        when (cardBean.cardType) {
            "MAML", "WIDGET" -> {
                // Used only in the WIDGET branch below, for allocating ids and creating the host
                // view through its appWidgetHost.
                val viewFactory = DynamicZoneManager.viewFactory

                // 将卡片数据转换为 ItemInfo
                var info: ItemInfo? = null
                // A null or empty package name skips the install check; only a named package that
                // is not installed leaves info null.
                val appPkgName = cardBean.card?.appPkgName
                if (!appPkgName.isNullOrEmpty() &&
                    !AppUtils.isAppInstalled(PAApplication.instance, appPkgName, false)
                ) {
                    if (Logger2.debugEnabled) {
                        try {
                            Logger2.debug(
                                "DynamicZoneDataTransfer",
                                "transToItemInfo: not installed: $appPkgName , $cardBean"
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    when (cardBean.cardType) {
                        "WIDGET" -> {
                            // A null provider name becomes "", so the empty check below catches
                            // both cases and no info is built.
                            val providerName = cardBean.card?.providerName ?: ""
                            val style = cardBean.card?.style
                            if (Logger2.debugEnabled) {
                                try {
                                    Logger2.debug(
                                        "DynamicZoneDataTransfer",
                                        "getItemInfo WIDGET provider name: $providerName"
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            if (TextUtils.isEmpty(providerName)) {
                                Logger2.warn("DynamicZoneDataTransfer", "provider is null")
                            } else {
                                // Resolves the provider by name; if it can't be found, info stays
                                // null and no widget view is made.
                                val providerInfo: AppWidgetProviderInfo? =
                                    WidgetUtils.findProviderInfo(PAApplication.instance, providerName)
                                if (providerInfo != null) {
                                    // An id above zero means this card was bound before; its
                                    // cached entity, if present, rebuilds the earlier info,
                                    // otherwise a fresh info comes from the provider.
                                    val savedWidgetId = DynamicZoneWidgetIds.getWidgetId(cardBean.cardId)
                                    var savedInfo: AppWidgetItemInfo? = null
                                    if (savedWidgetId > 0) {
                                        val entity = DynamicZoneWidgetStore.getCachedWidgetInfo(savedWidgetId)
                                        if (entity != null) {
                                            savedInfo = AppWidgetItemInfo(PAApplication.instance, entity)
                                        }
                                    }
                                    val appWidgetInfo = savedInfo ?: AppWidgetItemInfo(providerInfo)
                                    // With no wdId the code is "wd_" plus the MD5 of the provider
                                    // name, so every card using the same provider gets the same
                                    // code.
                                    if (TextUtils.isEmpty(cardBean.card?.wdId)) {
                                        appWidgetInfo.implUniqueCode = "wd_" + MD5Util.md5(providerName)
                                    } else {
                                        appWidgetInfo.implUniqueCode = cardBean.card?.wdId
                                    }
                                    // Copies the recorded id onto the info, so a freshly built
                                    // info still reuses the card's earlier widget id.
                                    val boundWidgetId = DynamicZoneWidgetIds.getWidgetId(cardBean.cardId)
                                    if (boundWidgetId > 0) {
                                        appWidgetInfo.appWidgetId = boundWidgetId
                                    }
                                    // A null style falls back to 2 when the span is set.
                                    PickerDetailUtil.setUpItemInfoSpan(appWidgetInfo, style ?: 2)
                                    info = appWidgetInfo
                                } else {
                                    Logger2.warn("DynamicZoneDataTransfer", "providerInfo is null")
                                }
                            }
                        }

                        "MAML" -> {
                            val application = PAApplication.instance
                            // Unlike the WIDGET branch, a recorded id with no cached entity still
                            // yields an info whose gadgetId is that id, so the card keeps its
                            // gadget id.
                            val savedWidgetId = DynamicZoneWidgetIds.getWidgetId(cardBean.cardId)
                            var savedInfo: MaMlItemInfo? = null
                            if (savedWidgetId > 0) {
                                val entity = DynamicZoneWidgetStore.getCachedWidgetInfo(savedWidgetId)
                                if (entity != null) {
                                    savedInfo = MaMlItemInfo(PAApplication.instance, entity)
                                } else {
                                    savedInfo = MaMlItemInfo()
                                    savedInfo.gadgetId = savedWidgetId
                                }
                            }
                            val mamlInfo = savedInfo ?: MaMlItemInfo()
                            // A new gadget id is taken only when none was recorded or the cached
                            // one is not positive.
                            if (mamlInfo.gadgetId <= 0) {
                                mamlInfo.gadgetId = MamlWidgetCompat.nextGadgetId()
                            }
                            if (Logger2.debugEnabled) {
                                try {
                                    Logger2.debug(
                                        "DynamicZoneDataTransfer",
                                        "transferMamlInfo gadgetId: ${mamlInfo.gadgetId}"
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            mamlInfo.productId = cardBean.card?.productId
                            // The span must be set before the next line, because type is derived
                            // from spanX and spanY.
                            PickerDetailUtil.setUpItemInfoSpan(mamlInfo, cardBean.card?.style ?: 2)
                            mamlInfo.type = MamlWidgetCompat.toSizeString(mamlInfo.spanX, mamlInfo.spanY)
                            // A missing mlVersion gives version 0, which is then used to locate
                            // the resource zip and directory.
                            val versionCode = cardBean.card?.mlVersion?.toInt() ?: 0
                            mamlInfo.versionCode = versionCode
                            val resName = MamlWidgetCompat.getVersionResZipPath(versionCode, application, mamlInfo.productId)
                            mamlInfo.resPath = MamlWidgetCompat.findWidgetResPath(
                                mamlInfo.spanX,
                                mamlInfo.spanY,
                                mamlInfo.productId,
                                resName
                            )
                            mamlInfo.implUniqueCode = cardBean.card?.mlId
                            mamlInfo.maMlTag = cardBean.card?.description
                            // Searches the version's resource directory for widgets matching the
                            // product and span; only the first match is used.
                            val widgets = findLocalMamlInfo(
                                application,
                                MamlWidgetCompat.getVersionResDir(application, mamlInfo.versionCode, mamlInfo.productId),
                                mamlInfo.productId,
                                mamlInfo.spanX,
                                mamlInfo.spanY
                            )
                            if (widgets.isNotEmpty()) {
                                val widget: MamlWidget = widgets[0]
                                val resource: MamlResource = widget.info
                                mamlInfo.title = resource.title
                                // The version from the local resource replaces the one taken from
                                // the card.
                                mamlInfo.versionCode = resource.versionCode
                                mamlInfo.maMlTagId = MamlWidgetCompat.getTypeTagKey(resource)
                                mamlInfo.appPackageName = MamlWidgetCompat.getTypeTagValue(resource)
                                mamlInfo.customEditUri = widget.customEditLink
                                mamlInfo.maMlDownloadUrl = cardBean.card?.downUrl
                                mamlInfo.lightPreviewUrl = cardBean.card?.lightPreviewUrl
                                mamlInfo.darkPreviewUrl = cardBean.card?.darkPreviewUrl
                                info = mamlInfo
                            } else {
                                // With no local match, info stays null, so no MAML view is created
                                // even though a gadget id may already have been allocated.
                                Logger2.warn("DynamicZoneDataTransfer", "maml widgets is empty")
                            }
                        }
                    }
                    // These fields are set the same way for MAML and WIDGET infos; only a built
                    // info reaches this point.
                    if (info != null) {
                        info.addWay = 2001
                        info.addSource = 994
                        info.defaultSource = 0
                        info.shouldWrap = true
                        info.autoLocate = false
                        info.dynamicId = DynamicZoneManager.planId
                        info.cardPosition = cardBean.position
                        val store = DynamicZoneWidgetStore.getInstance(PAApplication.instance)
                        // The entity is built before the cache step; the cache only receives it
                        // when the id is not -1, and any exception there is logged only in debug
                        // mode.
                        val widgetId = info.getWidgetId()
                        val entity = info.toDatabase(store.appContext)
                        // 存入数据库前先加入缓存
                        try {
                            Logger2.debug(
                                "DynamicZoneWidgetStore",
                                "\u6dfb\u52a0\u5c0f\u90e8\u4ef6 \u5b58\u5165\u6570\u636e\u5e93\u524d\u5148\u52a0\u5165\u7f13\u5b58 appWidgetId = $widgetId"
                            )
                            if (widgetId != -1) {
                                DynamicZoneWidgetStore.widgetCache.put(widgetId, entity)
                            }
                        } catch (e: Exception) {
                            if (Logger2.debugEnabled) {
                                Logger2.debug("DynamicZoneWidgetStore", "widgetId is null! $e")
                            }
                        }
                        // For a WIDGET info without an id yet, the value recorded here is replaced
                        // in the view step below once an id is allocated.
                        val cardId = cardBean.cardId
                        val boundWidgetId = info.getWidgetId()
                        // Records this card's widget id, both in widgetIds and under a key built
                        // from the cardId. Cards without a cardId are never recorded.
                        if (!cardId.isNullOrEmpty()) {
                            DynamicZoneWidgetIds.widgetIds[cardId] = boundWidgetId
                            PrefHelpers.putInt("dynamic_zone_widgetid_key_$cardId", boundWidgetId)
                        }
                    }
                }

                // 根据 ItemInfo 创建卡片视图
                when (cardBean.cardType) {
                    "MAML" -> {
                        // A null info or one of the other type gives no cast result, so no view is
                        // made.
                        val mamlInfo = info as? MaMlItemInfo
                        if (mamlInfo != null) {
                            val hostView = MaMlHostView(PAApplication.instance, mamlInfo.resPath)
                            // Normally already positive from the transfer step; a new id is taken
                            // only if it is not.
                            var gadgetId = mamlInfo.gadgetId
                            if (gadgetId <= 0) {
                                gadgetId = MamlWidgetCompat.nextGadgetId()
                            }
                            if (Logger2.debugEnabled) {
                                try {
                                    Logger2.debug(
                                        "DynamicZoneWidgetFactory",
                                        "createMaMlHostView  gadgetId:$gadgetId ,  $mamlInfo"
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            mamlInfo.gadgetId = gadgetId
                            hostView.setWidgetId(gadgetId)
                            val movement = mamlInfo.movement
                            // With movement the local id is "homeWidgetId,widgetId", for example
                            // "12,34"; without it, only the widget id, for example "34".
                            if (movement != null) {
                                WidgetEditSave.setLocalId(
                                    hostView,
                                    String.format(
                                        Locale.getDefault(),
                                        "%d,%d",
                                        movement.homeWidgetId,
                                        mamlInfo.getWidgetId()
                                    )
                                )
                            } else {
                                WidgetEditSave.setLocalId(hostView, mamlInfo.getWidgetId().toString())
                            }
                            view = DynamicZoneViewFactory.createCardView(hostView, info, cardBean, onItemClick)
                        }
                    }

                    "WIDGET" -> {
                        val appWidgetInfo = info as? AppWidgetItemInfo
                        if (appWidgetInfo != null) {
                            // Allocates a host id only when none was recorded or cached, then
                            // records it under the cardId the same way as above, so later binds of
                            // this card reuse it.
                            if (appWidgetInfo.appWidgetId <= 0) {
                                appWidgetInfo.appWidgetId = viewFactory.appWidgetHost.allocateAppWidgetId()
                                val cardId = cardBean.cardId
                                if (!cardId.isNullOrEmpty()) {
                                    DynamicZoneWidgetIds.widgetIds[cardId] = appWidgetInfo.appWidgetId
                                    PrefHelpers.putInt("dynamic_zone_widgetid_key_$cardId", appWidgetInfo.appWidgetId)
                                }
                            }
                            val providerInfo = appWidgetInfo.providerInfo
                            // bindAppWidgetIdIfAllowed returns false when binding is not
                            // permitted; that result is only logged, and any exception is logged
                            // too, so the host view is still created afterwards.
                            try {
                                val manager = AppWidgetManager.getInstance(PAApplication.instance)
                                val appWidgetId = appWidgetInfo.appWidgetId
                                val handle: UserHandle? = providerInfo?.profile
                                val name: ComponentName? = providerInfo?.provider
                                val application = PAApplication.instance
                                val bound = manager.bindAppWidgetIdIfAllowed(
                                    appWidgetId,
                                    handle,
                                    name,
                                    WidgetCompat.createDefaultOptions(application, appWidgetInfo)
                                )
                                if (Logger2.debugEnabled) {
                                    try {
                                        Logger2.debug(
                                            "DynamicZoneWidgetFactory",
                                            "createWidgetHostView,appWidgetId:${appWidgetInfo.appWidgetId}, bound:$bound"
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } catch (e: Exception) {
                                Logger2.errorWithThrowable("DynamicZoneWidgetFactory", "createWidgetHostView bound", e)
                            }
                            // The cast needs the factory's host to create WidgetHostView
                            // instances; any other view type throws here.
                            val hostView = viewFactory.appWidgetHost.createView(
                                PAApplication.instance,
                                appWidgetInfo.appWidgetId,
                                providerInfo
                            ) as WidgetHostView
                            hostView.setAppWidget(appWidgetInfo.appWidgetId, providerInfo)
                            // Listening is started on the shared host on every WIDGET bind, so the
                            // host gets provider updates for the views it created.
                            viewFactory.appWidgetHost.startListening()
                            view = DynamicZoneViewFactory.createCardView(hostView, info, cardBean, onItemClick)
                        }
                    }
                }
            }
            "BANNER" -> {
                if (Logger2.debugEnabled) {
                    try {
                        Logger2.debug(TAG, "showBannerView  previewUrl:$cardBean")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The click handler below captures a null-safe deep link, with "" when absent, so
                // a missing link only skips the activity start.
                val previewUrl = cardBean.card?.imageUrl
                val deepLink: String = cardBean.card?.deepLink ?: ""
                view = ImageView(getContext()).apply {
                    adjustViewBounds = true
                    scaleType = ImageView.ScaleType.FIT_XY
                    // The listener is invoked whether the link was empty, opened or failed;
                    // FLAG_ACTIVITY_NEW_TASK is added to the intent before it is started from the
                    // view's context.
                    setOnClickListener {
                        // 打开 deepLink 并回调点击
                        if (deepLink.isNotEmpty()) {
                            try {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        clickListener?.invoke(cardBean)
                    }
                }
                // Loads with radius 0 and passes the same banner placeholder drawable for both
                // drawable arguments.
                ImageUtil.loadWithRadius(
                    previewUrl,
                    view,
                    0,
                    R.drawable.pa_drawable_banner_placeholder,
                    R.drawable.pa_drawable_banner_placeholder
                )
            }
        }
        // The view fills the frame in both directions; the frame's own height comes from the style
        // chosen in onFinishInflate.
        view?.let {
            container?.addView(
                it, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    /**
     * Trace after ACTION_DOWN: the first call returns the framework value and moves pressCount
     * from 0 to 1. Later calls return that value unchanged if the down was inside the container,
     * and inverted if not. For a down outside with the framework reporting true, the first call
     * returns true and later ones false.
     */
    override fun isPressed(): Boolean {
        var result = super.isPressed()
        if (pressCount == defaultPosition) {
            pressCount++
        } else if (!pressedInside) {
            result = !result
        }
        return result
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (Logger2.debugEnabled) {
            try {
                Logger2.debug(TAG, "onDetachedFromWindow cancel")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Cancels the IO scope when the view leaves the window; a cancelled scope's job stays
        // cancelled, so it can't run new work if the view is attached again.
        scope.cancel()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (Logger2.debugEnabled) {
            try {
                Logger2.debug(TAG, "onFinishInflate")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The inflated layout must contain a view with this id that is a FrameLayout; otherwise
        // container stays null and bindCard adds nothing.
        container = this.findViewById(R.id.ll_card_container)
        // Blocking descendant focus makes the whole card one focusable, accessibility-visible unit
        // instead of exposing each child widget.
        container?.apply {
            // 设置容器为一个无障碍焦点，所有子视图作为整体
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            isFocusable = true
            isFocusableInTouchMode = true
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

            // 设置一个空的点击监听器
            setOnClickListener { _ ->

            }
        }
        if (Logger2.debugEnabled) {
            try {
                Logger2.debug(TAG, "dynamicChangeViewContainerHeight")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Style 1 gives a 16dp corner radius and a 145dp frame height; styles 2 and 3 give 20dp
        // and 160dp; any other value keeps the radius and layout params from the XML. The radius
        // is applied to the card, and the height to the inner frame.
        when (DynamicZoneManager.getCurrentStyle()) {
            1 -> {
                radius = CommonUtils.dipToPixels(16F, PAApplication.instance).toFloat()
                container?.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    CommonUtils.dipToPixels(145f, PAApplication.instance)
                )
            }

            2 -> {
                radius = CommonUtils.dipToPixels(20F, PAApplication.instance).toFloat()
                container?.layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        CommonUtils.dipToPixels(160f, PAApplication.instance)
                    )
            }

            3 -> {
                radius = CommonUtils.dipToPixels(20F, PAApplication.instance).toFloat()
                container?.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    CommonUtils.dipToPixels(160f, PAApplication.instance)
                )
            }
        }
    }

    /**
     * Only ACTION_DOWN updates the press state; all events still go to CardView's own handling,
     * whose result is returned.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            pressCount = defaultPosition
            // isTouchInside tests the event against the container; with no container the touch
            // counts as outside.
            pressedInside = container?.let { isTouchInside(it, event) } ?: false
        }
        return super.onTouchEvent(event)
    }

    companion object {
        private const val TAG = "DynamicZoneItemContainer"

        /**
         * Reset value for pressCount on each touch down, and the value isPressed compares against.
         */
        const val defaultPosition = 0
    }

    /**
     * Returns the bean from the last bind, or null before any bind.
     */
    fun getCradBean(): DynamicZoneCardBean? {
        return cardBean
    }

    /**
     * Falls back to 1 when no card has been bound.
     */
    val position: Int
        get() = cardBean?.position ?: 1
}
