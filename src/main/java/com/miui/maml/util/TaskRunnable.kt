/*
 * Runs one of many unrelated deferred jobs picked by taskType, reading target, payload and extra
 * as whatever types that branch casts them to. Blocking loads, bitmap work and tracking run in
 * run() itself, and most view changes are posted back with TaskExecutor.runOnUiThread. Type 13
 * hands its work on as a new instance of type 14. Type 16 builds the dragObject that a type 15 run
 * later reads from the same WidgetDragSource. Type 12 answers a sticker query by putting one
 * cursor into a queue held in an ObjectRef, where another thread reads it.
 */
package com.miui.maml.util

import com.mi.globalminusscreen.homepage.cell.view.ActionRunnable
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.UserHandle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.util.Consumer
import androidx.core.util.Supplier
import callback.CallbackHolder
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaContent
import com.mi.globalminusscreen.core.view.WidgetHostView
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.devmode.TaggedCallback
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.homepage.cell.view.DeviceInfoImageListener
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.maml.expand.BaseMaMlProvider
import com.mi.globalminusscreen.maml.expand.sticker.MaMlStickerProvider
import com.mi.globalminusscreen.picker.feature.drag.IxsaZoLayer
import com.mi.globalminusscreen.service.sticker.repository.StickerDataSource
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendNativeCardView
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utils.BaseBroadcastReceiver
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdManagerInternal
import com.xiaomi.miglobaladsdk.internal.config.ConfigBean
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable
import app.util4.BlockingCallable
import app.util4.BlockingTask
import app.util4.Logger2
import app.util4.TaskExecutor
import app.widget.drag.DragObject
import app.widget.drag.DragController
import app.widget.drag.DropTarget
import app.widget.drag.WidgetDragSource
import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.property.ViewProperty
import miuix.animation.utils.EaseManager
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers
import app.picker4.AndroidWidgetsDataManager
import picker.drag.IxsaZoFinisher
import app.preview.ImageSetRunnable
import app.preview.PickerItemHolder
import app.recommend.adapter.AppRecommendScrollAdapter
import app.recommend.adapter.ImageBackgroundApplier
import app.recommend.adapter.ImageDrawableSetter
import app.recommend.adapter.NativeAdAdapter2
import app.recommend.adapter.NativeAdViewHolder
import app.widget.RecorderUtils
import app.tracking.util.AbstractTrackingDecoder
import state.ToggleHolder
import app.task.PushManager
import app.util3.AppUtils
import com.mi.globalminusscreen.R
import kotlin.jvm.internal.Ref
import java.io.ByteArrayOutputStream
import java.util.concurrent.ArrayBlockingQueue

/**
 * Runs one of several deferred tasks, selected by [taskType], on the given objects.
 */
class TaskRunnable(
    val target: Any?,
    val taskType: Int,
    val payload: Any?,
    val extra: Any?
) : Runnable {


    /**
     * Packs a broadcast into type 25. The context becomes target, the intent becomes payload and
     * the receiver becomes extra, which is the order branch 25 casts them back in.
     */
    constructor(receiver: BaseBroadcastReceiver, context: Context, intent: Intent) : this(
        context,
        25,
        intent,
        receiver
    )

    /**
     * Builds type 15 with the callable as payload and the bundle as extra. Branch 15 reads a
     * MotionEvent under "drag_event" from that bundle, and a missing key gives a null event.
     */
    constructor(dragSource: WidgetDragSource, bundle: Bundle, callable: BlockingCallable) : this(
        dragSource,
        15,
        callable,
        bundle
    )

    /**
     * Each branch casts target, payload and extra to the types it expects. A mismatched
     * combination throws ClassCastException. Any taskType not listed, including negatives, falls
     * through to the IxsaZoLayer branch.
     */
    override fun run() {
        when (taskType) {
            // Type 0 passes the context, intent and options bundle to Utils.startActivity. A null
            // extra fails the non-null Bundle cast before the call.
            0 -> Utils.startActivity(target as Context, payload as Intent, extra as Bundle)
            // Type 1 forwards the three fields unchanged to a static helper. Only the
            // casts are checked here.
            1 -> NativeAdManagerInternal.startBidStatic(
                target as NativeAdManagerInternal,
                payload as ConfigBean,
                extra as String
            )

            // Answers a sticker data query. Each path that reaches its end offers exactly one
            // cursor to the queue in resultRef.element. That is an error cursor when the URI
            // resolves to nothing or to a pair with no entity, and otherwise a success cursor with
            // image bytes and the first element of stickerPair. ArrayBlockingQueue.offer does not
            // block and returns false if the queue is full.
            12 -> {
                MethodRecorder.i(5889)
                val stickerProvider = target as MaMlStickerProvider
                val uri = payload as Uri
                val pair = stickerProvider.resolveLocalPair(uri)
                val resultRef = extra as Ref.ObjectRef<*>
                if (pair == null) {
                    (resultRef.element as ArrayBlockingQueue<Any?>).offer(
                        BaseMaMlProvider.createErrorCursor(
                            "not found maml info"
                        )
                    )
                } else {
                    var bitmap: Bitmap? = null
                    Logger2.debug(
                        "MaMlEx:StickerProvider",
                        "get sticker data, originWidgetId: " + (pair.first as WidgetInfoEntity?)?.originWidgetId
                    )
                    if (pair.first == null) {
                        (resultRef.element as ArrayBlockingQueue<Any?>).offer(
                            BaseMaMlProvider.createErrorCursor(
                                "maml not exist"
                            )
                        )
                    } else {
                        var bArr = ByteArray(0)
                        // An originWidgetId of 0 falls back to the id from getLocalId(uri). The !!
                        // throws if that returns null, and then no cursor is offered.
                        val widgetId: String =
                            if ((pair.first as WidgetInfoEntity?)?.originWidgetId == 0) BaseMaMlProvider.getLocalId(
                                uri
                            )!! else (pair.first as WidgetInfoEntity).originWidgetId.toString()
                        MethodRecorder.i(3937)
                        // A cache entry is used only when both of its strings are non-empty.
                        // Otherwise both values are read again from StickerDataSource and written
                        // back, replacing any incomplete entry.
                        val stickerCache: MutableMap<String, Pair<String, String>> =
                            StickerDataSource.imageCache
                        val objGetWithRatio = stickerCache[widgetId]?.first
                        val objGetUrl: String? = stickerCache[widgetId]?.second
                        val stickerPair: Pair<String, String>
                        if (stickerCache.containsKey(widgetId) && objGetWithRatio != null && objGetWithRatio.isNotEmpty() && objGetUrl != null && objGetUrl.isNotEmpty()) {
                            stickerPair = stickerCache[widgetId]
                                ?: Pair(
                                    StickerDataSource.getImageXY(widgetId),
                                    StickerDataSource.getImageUrl(widgetId)
                                )
                        } else {
                            stickerPair = Pair(
                                StickerDataSource.getImageXY(widgetId),
                                StickerDataSource.getImageUrl(widgetId)
                            )
                            stickerCache[widgetId] = stickerPair
                        }
                        MethodRecorder.o(3937)
                        val context = stickerProvider.context
                        val imageSource = stickerPair.second
                        MethodRecorder.i(5110)
                        // If ImageLoadHelpers.canLoadImage rejects the context and source, no load is attempted and bitmap
                        // stays null.
                        if (!ImageLoadHelpers.canLoadImage(context, imageSource)) {
                            MethodRecorder.o(5110)
                        } else {
                            var loaded = false
                            if (context != null) {
                                try {
                                    // Glide's submit with Int.MIN_VALUE for both sides requests
                                    // the original size, and get() blocks this thread until the
                                    // bitmap arrives. A failed load is caught and leaves bitmap
                                    // null.
                                    val request = com.bumptech.glide.Glide.with(context)
                                        .asBitmap()
                                        .load(imageSource)
                                    bitmap = request.submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
                                    MethodRecorder.o(5110)
                                    loaded = true
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // loaded is true only when the try ran to its end, so the closing
                            // record call runs once on every path, including a null context.
                            if (!loaded) {
                                MethodRecorder.o(5110)
                            }
                        }
                        // When bitmap is null, the success cursor is still offered below, holding
                        // the empty array set at the start.
                        if (bitmap != null) {
                            MethodRecorder.i(5157)
                            // The limit is 262144 bytes, half of 524288. Any encoded image above
                            // it is shrunk, and it is dropped if it still does not fit.
                            val maxStickerSize = 524288.0 / 2
                            Logger2.debug(
                                "ImageUtil",
                                "getByteArrayOfBitmap: maxSize = " + maxStickerSize + " -- " + bitmap.byteCount + " -- " + bitmap.width + " -- " + bitmap.height
                            )
                            val byteArrayOutputStream = ByteArrayOutputStream()
                            // A failed first encode sends an empty array inside a success cursor,
                            // not an error cursor.
                            if (!bitmap.compress(
                                    Bitmap.CompressFormat.WEBP_LOSSLESS,
                                    100,
                                    byteArrayOutputStream
                                )
                            ) {
                                bArr = ByteArray(0)
                                MethodRecorder.o(5157)
                            } else {
                                bArr = byteArrayOutputStream.toByteArray()
                                LogAndPrefShortcuts.p(bArr.size, "getByteArrayOfBitmap: quality = 100 -- ", "ImageUtil")
                                // The square root turns the byte ratio into a per-side factor,
                                // because scaling both sides by f scales the pixel count by f
                                // squared. Example: 1048576 bytes gives sqrt(0.25) = 0.5, so the
                                // first pass uses 0.45 and turns 1000x800 into 450x360.
                                var sqrt = StrictMath.sqrt(maxStickerSize / bArr.size)
                                var attempts = 0
                                var compressFailed = false
                                // Scale down until the encoded image fits the size limit, at most five times
                                while (bArr.size > maxStickerSize && attempts < 5) {
                                    byteArrayOutputStream.reset()
                                    attempts++
                                    sqrt = 0.9 * sqrt
                                    // Each pass scales the original bitmap, not the previous
                                    // result, so only the factor compounds: 0.45, 0.405, 0.3645,
                                    // and so on. Each scaled copy is recycled once it has been
                                    // encoded.
                                    val scaledBitmap = Bitmap.createScaledBitmap(
                                        bitmap,
                                        (bitmap.width * sqrt).toInt(),
                                        (bitmap.height * sqrt).toInt(),
                                        true
                                    )
                                    if (!scaledBitmap.compress(
                                            Bitmap.CompressFormat.WEBP_LOSSLESS,
                                            100,
                                            byteArrayOutputStream
                                        )
                                    ) {
                                        scaledBitmap.recycle()
                                        bArr = ByteArray(0)
                                        compressFailed = true
                                        break
                                    } else {
                                        scaledBitmap.recycle()
                                        bArr = byteArrayOutputStream.toByteArray()
                                    }
                                }
                                // Bytes still over the limit after five passes are dropped. The
                                // cursor then carries an empty array, just as after a failed
                                // encode.
                                if (compressFailed) {
                                    MethodRecorder.o(5157)
                                } else if (bArr.size > maxStickerSize) {
                                    byteArrayOutputStream.reset()
                                    bArr = ByteArray(0)
                                    MethodRecorder.o(5157)
                                } else {
                                    Logger2.debug(
                                        "ImageUtil",
                                        "getByteArrayOfBitmap: quality = 100 -- " + bArr.size
                                    )
                                    MethodRecorder.o(5157)
                                }
                            }
                        }
                        (resultRef.element as ArrayBlockingQueue<Any?>).offer(
                            BaseMaMlProvider.createExtraCursor(
                                "success",
                                "cover_id",
                                bArr,
                                stickerPair.first
                            )
                        )
                    }
                }
                MethodRecorder.o(5889)
            }

            // Fills a picker tile using three fallbacks in order: the provider preview image (mode
            // 0), then a live host view through type 14, then the provider icon (mode 1). Loading
            // happens here, and each view change is posted with runOnUiThread.
            13 -> {
                val holder = target as PickerItemHolder
                // A null from s() throws NullPointerException before any loading starts.
                val context = holder.s()!!
                val info = payload as AppWidgetProviderInfo
                val preview = AndroidWidgetsDataManager.loadPreview(context, info)
                // The badge is passed on only if it is a BitmapDrawable, because as? turns any
                // other type into null.
                val badge = AndroidWidgetsDataManager.getUserBadge(context, extra as UserHandle)
                if (preview != null && holder.imageView != null) {
                    TaskExecutor.runOnUiThread(ImageSetRunnable(holder, preview, badge as? BitmapDrawable, 0))
                } else {
                    val hostView = AndroidWidgetsDataManager.createHostView(context, info)
                    if (hostView != null && holder.contentContainer != null) {
                        // This re-enters this class as type 14 on the UI thread, with the host
                        // view as payload and the badge as extra. contentContainer was checked
                        // non-null just above, which is what the !! in branch 14 relies on.
                        TaskExecutor.runOnUiThread(TaskRunnable(holder, 14, hostView, badge))
                    } else {
                        val icon = AndroidWidgetsDataManager.loadIcon(context, info)
                        TaskExecutor.runOnUiThread(ImageSetRunnable(holder, icon, badge as? BitmapDrawable, 1))
                    }
                }
            }

            // Runs on the UI thread after type 13 posts it. The container is emptied before the
            // host view is added, so it holds only that view. It is disabled and not clickable,
            // and the static image is hidden with INVISIBLE, which keeps its layout space.
            14 -> {
                val holder = target as PickerItemHolder
                val container = holder.contentContainer!!
                container.setEnabled(false)
                container.setClickable(false)
                container.setVisibility(View.VISIBLE)
                container.removeAllViews()
                container.addView(payload as WidgetHostView)
                val previewImage = holder.imageView
                if (previewImage != null) {
                    previewImage.setVisibility(View.INVISIBLE)
                }
                holder.showPreviewImage(extra as? BitmapDrawable)
            }

            // Ends a drag. The current dragObject gets the release event and a TaggedCallback
            // wrapping the callable, and then the DragController animates the end. The cast throws
            // if dragDelegate is not a DragController.
            15 -> {
                val dragSource = target as WidgetDragSource
                val bundle = extra as Bundle
                val callable = payload as BlockingCallable
                // The motion event and drop handler must be set before animateDragEnd, because the
                // finish reads them from the same dragObject.
                dragSource.dragObject.motionEvent = bundle.getParcelable<MotionEvent>("drag_event")
                dragSource.dragObject.dropHandler = TaggedCallback(22, dragSource, callable)
                (dragSource.dragDelegate as DragController).animateDragEnd()
            }

            // Starts a drag. A fresh DragObject replaces the old one, is filled in and is handed
            // to startDrag, all inside one synchronized block on dragSource, so other code locking
            // the same source never sees a half-built object.
            16 -> {
                val dragSource = target as WidgetDragSource
                val item = payload as ItemInfo
                val bundle = extra as Bundle
                MethodRecorder.i(17987)
                try {
                    synchronized(dragSource) {
                        dragSource.dragObject = DragObject(item)
                        dragSource.dragObject.motionEvent = bundle.getParcelable<MotionEvent>("drag_event")
                        dragSource.dragObject.source = dragSource
                        dragSource.dragObject.target = DropTarget.dropTargets.get(-1) as DropTarget?
                        val previewContent = bundle.getParcelable<Bitmap>("preview_content")
                        // Only a MaMlItemInfo with clipCorner false keeps the raw preview. Every
                        // other item is given rounded corners using the screen corner radius.
                        val bitmap = if (item !is MaMlItemInfo || item.clipCorner)
                            app.kotlin.reflect.MergedUtils.toRoundedBitmap(previewContent, app.layout.ScreenDimens.getCornerRadiusValue()) else previewContent
                        val controller = dragSource.dragDelegate
                        val dragObject = dragSource.dragObject
                        val dragPreview = DeviceInfoImageListener(bitmap)
                        // Bundle.getInt returns 0 for a missing key, so a bundle without
                        // preview_left or preview_top uses 0 for that coordinate.
                        val left = bundle.getInt("preview_left")
                        MethodRecorder.i(17573)
                        dragPreview.left = left
                        MethodRecorder.o(17573)
                        val top = bundle.getInt("preview_top")
                        MethodRecorder.i(17574)
                        dragPreview.top = top
                        MethodRecorder.o(17574)
                        (controller as DragController).startDrag(dragObject, dragPreview)
                    }
                } catch (e: Throwable) {
                    MethodRecorder.o(17987)
                    throw e
                }
                MethodRecorder.o(17987)
            }

            // Types 17 and 21 pick one of two Runnables by a flag on target. They run payload when
            // the flag is set and extra otherwise, synchronously on the current thread.
            17 -> if ((target as CallbackHolder).ready) {
                (payload as Runnable).run()
            } else {
                (extra as Runnable).run()
            }

            // Builds a bottom-to-top gradient that runs from the icon's main color to transparent
            // and is sized to the ad icon. It then posts the gradient to the UI thread together
            // with the holder.
            19 -> {
                MethodRecorder.i(4446)
                val colors = IntArray(2)
                val adapter = target as NativeAdAdapter2
                val iconUrl = payload as String?
                val context = adapter.context
                colors[0] = ImageLoadHelpers.mainColor(
                    app.util.ImageUtil.loadBitmap(context, iconUrl, 180, 64),
                    context.resources.getColor(R.color.pa_black_100)
                )
                val radius = context.resources.getDimensionPixelSize(R.dimen.dimen_12)
                colors[1] = context.resources.getColor(R.color.transparent)
                val drawable = GradientDrawable()
                // Shape 0 is GradientDrawable.RECTANGLE.
                drawable.setShape(0)
                val holder = extra as NativeAdViewHolder
                MethodRecorder.i(4480)
                MethodRecorder.o(4480)
                val adIcon = holder.adIcon
                // Width and height are read at this moment, and a view not yet laid out reports 0
                // for both.
                val width = adIcon.width
                MethodRecorder.i(4480)
                MethodRecorder.o(4480)
                drawable.setSize(width, adIcon.height)
                drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP)
                drawable.setColors(colors)
                val cornerRadius = radius.toFloat()
                // setCornerRadii takes x and y radii for the top-left, top-right, bottom-right and
                // bottom-left corners in that order, so only the two bottom corners are rounded.
                drawable.setCornerRadii(
                    floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                )
                TaskExecutor.runOnUiThread(TaggedRunnable(23, holder, drawable))
                MethodRecorder.o(4446)
            }

            // Tints a background from the edge color of an ad's main image and posts it onto the
            // ImageView in extra. Nothing is posted when there is no main image, when the resource
            // is not a GradientDrawable, or when the color is -1.
            20 -> {
                MethodRecorder.i(4468)
                val mainImage = (target as MediaContent).mainImage
                if (mainImage != null) {
                    val scrollAdapter = payload as AppRecommendScrollAdapter
                    MethodRecorder.i(4460)
                    val bitmap: Bitmap
                    if (mainImage is BitmapDrawable) {
                        bitmap = mainImage.bitmap
                        MethodRecorder.o(4460)
                    } else {
                        // Other drawables are drawn into a new ARGB_8888 bitmap at their intrinsic
                        // size. A drawable that reports no positive intrinsic size gets a 1x1
                        // bitmap, because createBitmap rejects zero or negative dimensions.
                        bitmap = if (mainImage.intrinsicWidth > 0 && mainImage.intrinsicHeight > 0) {
                            Bitmap.createBitmap(
                                mainImage.intrinsicWidth,
                                mainImage.intrinsicHeight,
                                Bitmap.Config.ARGB_8888
                            )
                        } else {
                            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                        }
                        val canvas = Canvas(bitmap)
                        mainImage.setBounds(0, 0, canvas.width, canvas.height)
                        mainImage.draw(canvas)
                        MethodRecorder.o(4460)
                    }
                    val color = AppRecommendScrollAdapter.getEdgeColor(bitmap)
                    val context = scrollAdapter.app
                    val drawable = context.getDrawable(R.drawable.ic_pa_nosearch)
                    if (drawable != null && drawable is GradientDrawable && color != -1) {
                        drawable.setCornerRadius(context.resources.getDimension(R.dimen.dimen_18))
                        drawable.setShape(0)
                        drawable.setColor(color)
                        TaskExecutor.runOnUiThread(
                            ImageBackgroundApplier(extra as ImageView, scrollAdapter, drawable, 1)
                        )
                    }
                }
                MethodRecorder.o(4468)
            }

            // Same choice as type 17, keyed on ToggleHolder.enabled.
            21 -> if ((target as ToggleHolder).enabled) {
                (payload as Runnable).run()
            } else {
                (extra as Runnable).run()
            }

            // Same gradient as type 19, but sized to the ImageView in extra and posted through
            // ImageDrawableSetter.
            22 -> {
                val colors = IntArray(2)
                val cardView = target as AppRecommendNativeCardView
                colors[0] = ImageLoadHelpers.mainColor(
                    app.util.ImageUtil.loadBitmap(cardView.context, payload as String?, 180, 64),
                    cardView.resources.getColor(R.color.pa_black_100)
                )
                val radius = cardView.context.resources.getDimensionPixelSize(R.dimen.dimen_12)
                colors[1] = cardView.resources.getColor(R.color.transparent)
                val drawable = GradientDrawable()
                drawable.setShape(0)
                val imageView = extra as ImageView
                drawable.setSize(imageView.width, imageView.height)
                drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP)
                drawable.setColors(colors)
                val cornerRadius = radius.toFloat()
                drawable.setCornerRadii(
                    floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                )
                TaskExecutor.runOnUiThread(ImageDrawableSetter(imageView, drawable, 1))
            }

            // Registers the device with the application and projectAppId from the PushManager,
            // plus the strings in payload and extra. Either cast throws on null, because the
            // target type is non-null String.
            23 -> {
                val pushManager = target as PushManager
                val application = pushManager.application
                val projectAppId = pushManager.projectAppId
                com.tiktok.appevents.SingleSlotBase.registerDevice(
                    application,
                    payload as String,
                    projectAppId,
                    extra as String
                )
            }

            // Type 25 comes from the broadcast constructor above and calls onReceiveInternal with
            // the same context and intent.
            25 -> (extra as BaseBroadcastReceiver).onReceiveInternal(target as Context, payload as Intent)
            // Calls a supplier on the current thread and hands its result to onResult on the UI
            // thread. If an Exception is thrown, onResult is never called. The exception goes to
            // onError on this thread instead, or is logged when extra is null.
            26 -> {
                val onResult = payload as Consumer<*>
                val task = target as BlockingTask
                try {
                    // A wrong type in task.queue throws ClassCastException inside the try, so it
                    // reaches onError like any failure of get().
                    val result = (task.queue as Supplier<*>).get()
                    TaskExecutor.runOnUiThread { (onResult as Consumer<Any?>).accept(result) }
                } catch (e: Exception) {
                    val onError = extra as Consumer<Exception>?
                    if (onError != null) {
                        onError.accept(e)
                    } else {
                        Logger2.error("ThreadScheduler", "runInBackground", e)
                    }
                }
            }

            // Reports a widget added to a stack. The event bundle gets the stack info, the
            // widget's position and the add way "drag_in_app_vault". Two trackWidgetAddToStack
            // calls then follow, first for extra and then for payload.
            27 -> {
                val bundle = RecorderUtils.newRecordedBundle(17391)
                val stackItem = target as StackItemInfo
                AbstractTrackingDecoder.putStackInfo(bundle, stackItem)
                // The key stack_component_quantity is removed after putStackInfo has filled the
                // bundle, so this event never carries it.
                bundle.remove("stack_component_quantity")
                // The position comes from TrackReporter.getWidgetIndex, keyed by the stack's
                // widgetId as text.
                bundle.putInt("widget_position", TrackReporter.getWidgetIndex(stackItem.widgetId.toString()))
                val item = payload as ItemInfo
                MethodRecorder.i(17406)
                bundle.putString("component_add_way", "drag_in_app_vault")
                MethodRecorder.o(17406)
                TrackReporter.trackUserEdit(true)
                Logger2.debug("StackTracker", "trackStackWidgetAdd: bundle$bundle")
                MethodRecorder.i(14138)
                // While the privacy flow is needed, only this event is skipped. setStackChanged has
                // already run, and both trackWidgetAddToStack calls below still happen.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.debug("CommonTracker", "trackStackWidgetAdd return ")
                    MethodRecorder.o(14138)
                } else {
                    AppUtils.reportBundle(14138, "stack_widget_add", bundle)
                }
                MethodRecorder.o(17391)
                AbstractTrackingDecoder.trackWidgetAddToStack(stackItem, extra as ItemInfo)
                AbstractTrackingDecoder.trackWidgetAddToStack(stackItem, item)
            }

            else -> {
                (target as IxsaZoLayer).updatePreviewPosition()
                // Any unlisted type lands here. The layer's preview position is updated first, and
                // then the finisher computes its offsets. If prepareOffsets returns false, neither
                // the animation nor the timeout starts.
                val finisher = extra as IxsaZoFinisher
                MethodRecorder.i(16821)
                if (!finisher.prepareOffsets()) {
                    MethodRecorder.o(16821)
                } else {
                    Logger2.info("IxsaZoAnimator", "start add animation ")
                    // Cleared before the timeout is posted, so the delayed finisher run still
                    // sends "second".
                    finisher.finished = false
                    // The finisher is both the Runnable and the token, so
                    // Handler.removeCallbacksAndMessages(finisher) can cancel this 800 ms run.
                    finisher.handler.postDelayed(finisher, finisher, 800L)
                    // The "first" state scales the icon to 1.07 times its start scale on each axis
                    // and moves it by the prepared offsets.
                    Folme.useAt(finisher.icon).state().setup("first")
                        .add(ViewProperty.SCALE_X, finisher.startX * 1.07f)
                        .add(ViewProperty.SCALE_Y, finisher.startY * 1.07f)
                        .add(ViewProperty.TRANSLATION_X, finisher.offsetX)
                        .add(ViewProperty.TRANSLATION_Y, finisher.offsetY)
                        .to(
                            "first",
                            AnimConfig().setEase(EaseManager.getStyle(-2, 0.9f, 0.4f))
                        )
                    // The ActionRunnable is posted on the drag layer to run 200 ms later, well
                    // before the 800 ms finisher timeout.
                    val action = ActionRunnable(finisher, 26)
                    finisher.dragLayer.postDelayed(action, 200L)
                    MethodRecorder.o(16821)
                }
            }
        }
    }
}
