/*
 * Companion-level static helpers cover JSON logging and Bundle-to-JSON conversion, view margin and
 * size setters, a widget drag and add flow, nullable Parcel encoding, reflective system lookups, a
 * data wipe for safe mode, gradient drawables and unit-square matrix transforms. The add flow runs
 * through two entry points: G checks that the preview loaded and then calls checkAddLimits before
 * starting a drag, while d calls checkAddLimits and then sends the add request through
 * MultiRoleCallback. d uses the shared flag b_4 to reject overlapping adds. bundleToJson and
 * toJsonValue call each other, so nested bundles become nested JSON objects. Most helpers wrap
 * their work in MethodRecorder.i/o pairs with a matching id on every exit path.
 */
package com.bumptech.glide

import android.app.Application
import android.content.Context
import android.database.SQLException
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.opengl.Matrix
import android.os.BaseBundle
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager

import android.support.v4.media.MultiRoleCallback
import app.tracking.TrackingEvent
import androidx.savedstate.SavedStateRegistryOwner

import app.countlimit.CountLimitStrategy
import app.countlimit.LimitResult
import app.settings.SystemSettingsManager
import com.mi.globalminusscreen.utils.DebugLog
import logging.LogHelper
import messenger.MessengerMessage
import track.TrackEvent
import app.util4.Logger2
import app.util4.ReflectUtil
import app.util4.WidgetCompat
import app.picker4.PickerWidgetHelper
import app.picker4.IxbeNoItem
import app.search.request.DelegatingListener

import com.google.gson.GsonBuilder
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.disaster.SafeModeActivity
import com.mi.globalminusscreen.image.ObserveGlideLoadStatusImageView
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.base.PickerRectCallback
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder


import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.Reader
import java.io.StringWriter



import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class BaseRequestCallback {

    abstract fun w(throwable: Throwable)

    abstract fun x(value: Any?)

    companion object {
        // Holds the last name computed by getProcessName. getProcessName recomputes it on every call, so this is not a
        // one-time cache.
        @JvmField
        var a: String? = null

        // Busy flag for d. While it is true, d refuses every add and tracks it as "adding". d sets
        // it just before sending and clears it only when the send is not both posted and handled.
        @JvmField
        var b_4: Boolean = false

        @JvmField
        @Volatile
        var d: Boolean = false

        @JvmField
        var e: AccessibilityManager? = null

        @JvmField
        @Volatile
        var f: Boolean = false

        // Parses json with Gson into a generic object, re-serializes it indented, and logs it
        // between banner lines under the tag Track-GA-Inspector. Malformed input does not
        // propagate: the catch logs it as an error instead.
        @JvmStatic
        fun logPrettyJson(title: String?, json: String?) {
            // Every MethodRecorder.i(id) in these helpers has a matching o(id) on each return and
            // throw path. Any new early return needs its own o call to keep the pairs balanced.
            MethodRecorder.i(14215)
            try {
                // Parsing to Any and printing again makes Gson re-indent JSON that arrived on one
                // line, with key order kept as it was parsed.
                val gson = GsonBuilder().setPrettyPrinting().create()
                Log.d(
                    "Track-GA-Inspector",
                    "\n\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550start\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n" +
                        title + " :\n" + gson.toJson(gson.fromJson(json, Any::class.java) as Any?) +
                        "\n\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550end\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"
                )
            } catch (e: Exception) {
                // Gson reports bad syntax with runtime exceptions, so catching Exception covers
                // malformed or truncated JSON. The closing recorder call below still runs.
                Log.e("Track-GA-Inspector", "JSON\u683c\u5f0f\u5316\u5931\u8d25: " + e.message)
            }
            MethodRecorder.o(14215)
        }

        // Drains the reader into a String in chunks of up to 8192 chars until read returns -1. The
        // reader stays open, so the caller must close it, and an empty reader yields "".
        // IOException from read propagates.
        @JvmStatic
        @Throws(IOException::class)
        fun readFully(reader: Reader): String {
            val writer = StringWriter()
            val buffer = CharArray(8192)
            var read = reader.read(buffer)
            // The loop continues on a read of 0 and stops only at the end-of-stream value -1.
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }

        // Builds a "tab_refresh" event and passes it to TrackingEvent.w with 3. The action goes
        // straight into the event's i_2 map through an unchecked cast, while the channel type is
        // added through y.
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun C(action: Int, channelType: String) {
            val event: TrackingEvent = TrackEvent("tab_refresh")
            (event.i_2 as HashMap<Any?, Any?>)["action"] = action
            event.y("channel_type", channelType)
            TrackingEvent.w(event, 3)
        }

        @JvmStatic
        fun setViewTreeSavedStateRegistryOwner(view: View, owner: SavedStateRegistryOwner?) {
            // Stores the owner as a view tag under the androidx key, so lookups that walk the view
            // tree by that key find it. Passing null clears the tag.
            view.setTag(androidx.savedstate.R.id.view_tree_saved_state_registry_owner, owner)
        }

        // Applies the given dimension resources as start, top and end margins; the bottom margin is left untouched.
        @JvmStatic
        fun setMargins(view: View?, startRes: Int, topRes: Int, endRes: Int) {
            MethodRecorder.i(15315)
            if (view == null) {
                MethodRecorder.o(15315)
                return
            }
            val context = view.context
            // getDimensionPixelOffset returns -1 for a resource id of -1, so -1 means "leave this margin unchanged".
            // Pixel offsets truncate, e.g. 12.7px becomes 12.
            val start = getDimensionPixelOffset(context, startRes, -1).toInt()
            val top = getDimensionPixelOffset(context, topRes, -1).toInt()
            val end = getDimensionPixelOffset(context, endRes, -1).toInt()
            // The resource id here is the literal -1, so bottom is always -1 and the bottom branch
            // further down never changes anything.
            val bottom = getDimensionPixelOffset(context, -1, -1).toInt()
            MethodRecorder.i(15317)
            // When every value is -1 there is nothing to apply, and the view's LayoutParams are
            // not touched at all.
            if (start == -1 && top == -1 && end == -1 && bottom == -1) {
                MethodRecorder.o(15317)
            } else {
                try {
                    val layoutParams = view.layoutParams
                    if (layoutParams == null) {
                        Logger2.error("ViewUtil", "setMarginPixels failed, LayoutParams is null")
                    } else {
                        // Non-margin params are wrapped in a new MarginLayoutParams that copies
                        // their width and height. That new object only reaches the view when the
                        // assignment below runs.
                        val params: ViewGroup.MarginLayoutParams? =
                            if (layoutParams !is ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams(layoutParams)
                            } else {
                                view.layoutParams as? ViewGroup.MarginLayoutParams
                            }
                        if (params != null) {
                            var changed = false
                            // The change test reads leftMargin but the write sets marginStart. For
                            // example, start 12 with leftMargin already 12 is skipped.
                            if (start != -1 && start != params.leftMargin) {
                                params.marginStart = start
                                changed = true
                            }
                            if (top != -1 && top != params.topMargin) {
                                params.topMargin = top
                                changed = true
                            }
                            if (end != -1 && end != params.rightMargin) {
                                params.marginEnd = end
                                changed = true
                            }
                            if (bottom != -1 && bottom != params.bottomMargin) {
                                params.bottomMargin = bottom
                                changed = true
                            }
                            // Assigning layoutParams back is what makes the view request a new
                            // layout. Skipping it when nothing changed avoids a needless relayout.
                            if (changed) {
                                view.layoutParams = params
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while applying margins is logged and swallowed, so callers
                    // never see a failure.
                    Logger2.error("ViewUtil", "setMarginPixels failed, error: $e")
                }
                MethodRecorder.o(15317)
            }
            MethodRecorder.o(15315)
        }

        @JvmStatic
        fun setSize(view: View?, width: Int, height: Int) {
            MethodRecorder.i(15327)
            if (view == null) {
                MethodRecorder.o(15327)
                return
            }
            // -1 means "keep this size". Because -1 also equals MATCH_PARENT, that value cannot be
            // applied through setSize, while WRAP_CONTENT (-2) can.
            if (width == -1 && height == -1) {
                MethodRecorder.o(15327)
                return
            }
            val layoutParams = view.layoutParams
            if (layoutParams != null) {
                var changed = false
                // Each dimension is checked on its own. For example, setSize(v, 100, -1) sets the
                // width to 100, leaves the height as it is, and reassigns the params only if the
                // width was not already 100.
                if (width != -1 && width != layoutParams.width) {
                    layoutParams.width = width
                    changed = true
                }
                if (height != -1 && height != layoutParams.height) {
                    layoutParams.height = height
                    changed = true
                }
                // A view without LayoutParams is left untouched, with no log, because the whole
                // block is skipped.
                if (changed) {
                    view.layoutParams = layoutParams
                }
            }
            MethodRecorder.o(15327)
        }

        // Order matters: a null activity or view ends the call after tracking the click as
        // "others". Next the preview must have loaded, then the limits are checked with warnings
        // enabled, and startDrag runs only if every step passes.
        @JvmStatic
        fun G(
            activity: PickerActivity<*>?,
            view: View?,
            drawable: Drawable?,
            info: ItemInfo?,
            addType: Int,
            dragExtra: Int
        ) {
            MethodRecorder.i(16825)
            if (activity == null) {
                Logger2.warn("DragHelper", "pickerActivity == null")
                TrackReporter.trackItemClickById("others")
                MethodRecorder.o(16825)
                return
            }
            if (view == null) {
                Logger2.warn("DragHelper", "dragView == null")
                TrackReporter.trackItemClickById("others")
                MethodRecorder.o(16825)
                return
            }
            // The preview check runs before the limit check. isImageLoaded has already shown its own toast
            // when the preview failed to load.
            if (!isImageLoaded(activity, view)) {
                TrackReporter.trackItemAsync(addType, info, "previewLoadFail", activity.mSessionFrom)
                MethodRecorder.o(16825)
                return
            }
            // checkAddLimits reports its own rejection through PickerWidgetHelper.showWidgetLimitToast, so no failure is tracked here.
            if (checkAddLimits(activity, info, addType, true)) {
                // With checkWarning true, checkAddLimits may already have set
                // showCountWarningToast and countLimitWarningToast on info before the drag starts.
                activity.startDrag(view, drawable, info, addType, dragExtra)
            }
            MethodRecorder.o(16825)
        }

        // Always throws an android.database.SQLException, which is unchecked. For example, (5,
        // "busy") gives "Error code: 5, message: busy", and (5, null) gives just "Error code: 5".
        @JvmStatic
        fun throwError(errorCode: Int, message: String?) {
            val builder = StringBuilder()
            builder.append("Error code: $errorCode")
            if (message != null) {
                builder.append(", message: " + message)
            }
            val text = builder.toString()
            throw SQLException(text)
        }

        // Reads the format written by writeNullableParcelable: an int flag, then the payload. Any nonzero flag means
        // present, so reads must mirror writeNullableParcelable's write order exactly.
        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        // Writes 1 followed by the object's own data, or a lone 0 for null. readNullableParcelable
        // depends on this exact layout.
        @JvmStatic
        fun writeNullableParcelable(parcel: Parcel, parcelable: Parcelable?, flags: Int) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, flags)
                return
            }
            parcel.writeInt(0)
        }

        @JvmStatic
        fun valueOrFallback(value: String?, fallback: String?): String? {
            MethodRecorder.i(5935)
            // The comparison is case-sensitive, so ("unknown", "x") returns "x" but ("Unknown",
            // "x") returns "Unknown". Both null and "" also return "x".
            val isEmpty = value == null || value.length == 0
            // Returns fallback for null, empty, or when value equals "unknown".
            // `or` does not short-circuit, so the equals check also runs for a null or empty value.
            if (value.equals("unknown", false) or isEmpty) {
                MethodRecorder.o(5935)
                return fallback
            }
            MethodRecorder.o(5935)
            return value
        }

        // Returns true only when the add message was both posted and handled. A null info, a busy
        // flag or a failed limit check returns false. Limit checks run with checkWarning false, so
        // this path never sets warning toasts.
        @JvmStatic
        fun d(
            context: Context?,
            addType: Int,
            source: String?,
            info: ItemInfo?,
            callback: PickerRectCallback?
        ): Boolean {
            MethodRecorder.i(16828)
            if (info == null) {
                Logger2.debug("DragHelper", "add widget error of invalid param")
                MethodRecorder.o(16828)
                return false
            }
            if (b_4) {
                LogHelper.logConcat("adding widget...addSource", source, "DragHelper")
                TrackReporter.trackItemAsync(addType, info, "adding", source)
                MethodRecorder.o(16828)
                return false
            }
            if (checkAddLimits(context, info, addType, false)) {
                // Set before MultiRoleCallback.sendMessage so that a re-entrant call during the send is rejected with
                // "adding" instead of queuing a duplicate add.
                b_4 = true
                val result = MultiRoleCallback.sendMessage(
                    MessengerMessage(addType, 1, IxbeNoItem(info), DelegatingListener(callback!!, 15))
                )
                MethodRecorder.i(5)
                MethodRecorder.o(5)
                // Success needs both result.posted and result.handled. Any other outcome falls through,
                // clears the flag and is tracked as "no_messenger_handle".
                if (result.posted) {
                    MethodRecorder.i(6)
                    MethodRecorder.o(6)
                    if (result.handled) {
                        MethodRecorder.o(16828)
                        return true
                    }
                }
                b_4 = false
                TrackReporter.trackItemAsync(addType, info, "no_messenger_handle", source)
                MethodRecorder.o(16828)
                return false
            }
            // The limit check already showed its own message on rejection, so nothing is tracked
            // here and b_4 keeps its value.
            MethodRecorder.o(16828)
            return false
        }

        // Shorthand for f with showToast set, so the success toast text is attached whenever the
        // request carries item info.
        @JvmStatic
        fun e(context: Context?, addType: Int, request: IxbeNoItem) {
            MethodRecorder.i(16826)
            f(context, addType, request, true)
            MethodRecorder.o(16826)
        }

        // When showToast is set and info is present, context must not be null. The toast text is
        // set before MultiRoleCallback.sendMessage so the request already carries it.
        @JvmStatic
        fun f(context: Context?, addType: Int, request: IxbeNoItem, showToast: Boolean) {
            MethodRecorder.i(16827)
            val info = request.itemInfo
            if (info != null && showToast) {
                info.widgetAddToast = context!!.getString(R.string.drag_widget_added)
                info.showAddSuccessToast = true
            }
            // Unlike d, this path neither checks the send result nor touches b_4. It relies on no
            // limit check either, so any gating must happen before the call.
            MultiRoleCallback.sendMessage(addType, 2, request, true)
            MethodRecorder.o(16827)
        }

        // Joins two ObjectBox query conditions with AND and returns the combined condition.
        // Neither input is evaluated here.
        @JvmStatic
        fun <T> g(
            left: io.objectbox.query.QueryCondition<T>,
            right: io.objectbox.query.QueryCondition<T>
        ): io.objectbox.query.QueryCondition<T> {
            return left.and(right)
        }

        // Serializes a bundle to JSON text, converting values through toJsonValue. A null bundle gives "{}".
        @JvmStatic
        fun bundleToJson(bundle: Bundle?): String {
            MethodRecorder.i(14210)
            if (bundle == null) {
                MethodRecorder.o(14210)
                return "{}"
            }
            val json = JSONObject()
            try {
                // A JSONException from any value stops the loop. Keys already put remain, and that
                // partial object is still serialized and returned.
                for (key in bundle.keySet()) {
                    json.put(key, toJsonValue(bundle.get(key)))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val text = json.toString()
            MethodRecorder.o(14210)
            return text
        }

        // Checks the count limits before a widget is added; shows the limit toast and returns false when blocked.
        @JvmStatic
        fun checkAddLimits(context: Context?, info: ItemInfo?, addType: Int, checkWarning: Boolean): Boolean {
            MethodRecorder.i(16832)
            MethodRecorder.i(16833)
            // CountLimitStrategy.getInstance() or its limitInfo may be null. In that case
            // allBlocked is false, and below only the home-screen lock can reject the add.
            val strategy: LimitResult? = CountLimitStrategy.getInstance()?.limitInfo
            MethodRecorder.i(16374)
            val allBlocked = strategy != null && strategy.isAllLimited()
            // The source recorded in toasts and tracking is the picker session's mSessionFrom when
            // context is a PickerActivity, and "unknown" otherwise.
            var source: String? = "unknown"
            if (context is PickerActivity<*>) {
                source = context.mSessionFrom
            }
            // The labelled run block lets each rejection return@check false while the two closing
            // recorder calls after it still run on every path.
            val allowed = run check@{
                if (allBlocked) {
                    // The all-blocked state is tested before anything else, including the lock,
                    // and rejects every item type using toast category 4.
                    PickerWidgetHelper.showWidgetLimitToast(context, 4, info, source, addType)
                    MethodRecorder.o(16374)
                    return@check false
                }
                MethodRecorder.i(5236)
                // The lock flag is read under SystemSettingsManager.screenCellsLock. The catch only
                // closes the recorder pair before rethrowing.
                val locked = try {
                    synchronized(SystemSettingsManager.screenCellsLock) {
                        SystemSettingsManager.screenCellsLocked
                    }
                } catch (e: Throwable) {
                    MethodRecorder.o(5236)
                    throw e
                }
                MethodRecorder.o(5236)
                // The home-screen lock rejects only addType 2. Every other add type passes this
                // step even while the lock flag is set.
                if (locked && addType == 2) {
                    androidx.camera.core.impl.utils.executor.x(R.string.drag_home_screen_locked, context)
                    TrackReporter.trackItemAsync(addType, info, "homeScreenLock", source)
                    MethodRecorder.o(16374)
                    return@check false
                }
                // With no strategy the add is allowed and no warning is attached.
                if (strategy == null) {
                    MethodRecorder.o(16374)
                    return@check true
                }
                var showWarning = false
                // A null info becomes itemType 0. Like any type other than 1 or 2, it matches no
                // branch and is allowed without a warning.
                val itemType = info?.itemType ?: 0
                // Type 2 items are judged by maMlUnit and rejected with category 3. Type 1 items
                // are checked only when info is an AppWidgetItemInfo, and any other class passes
                // unchecked.
                if (itemType != 1) {
                    if (itemType == 2) {
                        MethodRecorder.i(8237)
                        val blockedAll = strategy.isAllLimited()
                        // For each limit, level 2 blocks the add and level 1 only warns.
                        // isAllLimited and isAllWarning raise every category to block or warn.
                        val limited = (strategy.maMlUnit.getLimitType() == 2) or blockedAll
                        MethodRecorder.o(8237)
                        if (limited) {
                            PickerWidgetHelper.showWidgetLimitToast(context, 3, info, source, addType)
                            MethodRecorder.o(16374)
                            return@check false
                        }
                        if (checkWarning) {
                            MethodRecorder.i(8241)
                            val warnAll = strategy.isAllWarning()
                            showWarning = (strategy.maMlUnit.getLimitType() == 1) or warnAll
                            MethodRecorder.o(8241)
                        }
                    }
                } else if (info is AppWidgetItemInfo) {
                    // An item with status 1 whose provider does not run in a process of its own is
                    // judged by the non-independent limit. Every other app widget is judged by its
                    // package.
                    if (info.status != 1 || WidgetCompat.isIndependentProcess(context, info.providerInfo)) {
                        // For this path a package limit rejects with category 1, while the warning
                        // comes from ipUnit's level or isAllWarning.
                        if (strategy.isNameLimited(info.appPackageName)) {
                            PickerWidgetHelper.showWidgetLimitToast(context, 1, info, source, addType)
                            MethodRecorder.o(16374)
                            return@check false
                        }
                        if (checkWarning) {
                            MethodRecorder.i(8239)
                            val warnAll = strategy.isAllWarning()
                            showWarning = (strategy.ipUnit.getLimitType() == 1) or warnAll
                            MethodRecorder.o(8239)
                        }
                    } else {
                        MethodRecorder.i(8236)
                        val limited = strategy.isAllLimited() or (strategy.nipUnit.getLimitType() == 2)
                        MethodRecorder.o(8236)
                        if (limited) {
                            // Category 2 marks rejection by the non-independent limit, including
                            // when everything is limited.
                            PickerWidgetHelper.showWidgetLimitToast(context, 2, info, source, addType)
                            MethodRecorder.o(16374)
                            return@check false
                        }
                        if (checkWarning) {
                            MethodRecorder.i(8240)
                            val warnAll = strategy.isAllWarning()
                            showWarning = (strategy.nipUnit.getLimitType() == 1) or warnAll
                            MethodRecorder.o(8240)
                        }
                    }
                }
                // A warning never blocks the add. It only marks info, and strategy.warningContent
                // is used when non-empty, else the default string. With null context and empty
                // content, countLimitWarningToast keeps its previous value.
                if (showWarning) {
                    MethodRecorder.i(16376)
                    if (info == null) {
                        MethodRecorder.o(16376)
                    } else {
                        info.showCountWarningToast = true
                        MethodRecorder.i(8228)
                        val warningToast = strategy.warningContent
                        MethodRecorder.o(8228)
                        if (TextUtils.isEmpty(warningToast)) {
                            if (context != null) {
                                info.countLimitWarningToast = context.getString(R.string.drag_widget_count_limit)
                            }
                        } else {
                            MethodRecorder.i(8228)
                            val toast = strategy.warningContent
                            MethodRecorder.o(8228)
                            info.countLimitWarningToast = toast
                        }
                        MethodRecorder.o(16376)
                    }
                }
                MethodRecorder.o(16374)
                true
            }
            MethodRecorder.o(16833)
            MethodRecorder.o(16832)
            return allowed
        }

        @JvmStatic
        fun isImageLoaded(context: Context?, view: View): Boolean {
            MethodRecorder.i(16830)
            MethodRecorder.i(16831)
            val loadSuccess: Boolean
            if (view is ObserveGlideLoadStatusImageView) {
                MethodRecorder.i(8)
                loadSuccess = view.resourceLoadSuccess
                MethodRecorder.o(8)
                MethodRecorder.o(16831)
            } else {
                MethodRecorder.o(16831)
                loadSuccess = true
            }
            Logger2.debug(
                "DragHelper",
                "dragView = " + view.javaClass.simpleName + " , isPreviewLoadSuccess = " + loadSuccess
            )
            if (!loadSuccess) {
                androidx.camera.core.impl.utils.executor.y(context, context!!.resources.getString(R.string.drag_preview_load_failed))
            }
            MethodRecorder.o(16830)
            return loadSuccess
        }

        @JvmStatic
        fun k(activity: SafeModeActivity) {
            MethodRecorder.i(16250)
            val command = "pm clear " + activity.packageName
            MethodRecorder.i(16251)
            val process: Process? = try {
                Runtime.getRuntime().exec(command)
            } catch (e: Exception) {
                Logger2.errorWithThrowable("SafeModeUtil", "Error executing runtime process: ", e)
                null
            }
            MethodRecorder.o(16251)
            // When exec throws, the code falls back to PrefHelpers.clearAppData and then kills its
            // own process and exits with status 10. The app does not continue after this fallback.
            if (process == null) {
                Log.e("SafeModeUtil", "Failed to clear app data! Trying to clean all application data")
                try {
                    try {
                        PrefHelpers.clearAppData(activity)
                    } catch (e: Exception) {
                        Log.e("SafeModeUtil", "Error in cleanApplicationData: $e")
                    }
                } catch (e: Throwable) {
                    Log.i("SafeModeUtil", "Exiting the application")
                    android.os.Process.killProcess(android.os.Process.myPid())
                    System.exit(10)
                    MethodRecorder.o(16250)
                    throw e
                }
                Log.i("SafeModeUtil", "Exiting the application")
                android.os.Process.killProcess(android.os.Process.myPid())
                System.exit(10)
            } else {
                Log.i("SafeModeUtil", "App data cleared successfully")
            }
            MethodRecorder.o(16250)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun toJsonValue(value: Any?): Any? {
            MethodRecorder.i(14211)
            if (value == null) {
                val nullValue = JSONObject.NULL
                MethodRecorder.o(14211)
                return nullValue
            }
            if (value !is String && value !is Number && value !is Boolean) {
                // Bundle must be tested before Parcelable because Bundle is itself Parcelable.
                // Swapping the checks would turn nested bundles into their class name.
                if (value is Bundle) {
                    // Recurses through bundleToJson, which calls back into toJsonValue for every value. Deeply nested
                    // bundles therefore nest the same way in the JSON.
                    val json = JSONObject(bundleToJson(value))
                    MethodRecorder.o(14211)
                    return json
                }
                // Other Parcelables are not expanded: only their class name is recorded, for
                // example "android.content.Intent".
                if (value is Parcelable) {
                    val name = value.javaClass.name
                    MethodRecorder.o(14211)
                    return name
                }
                // Only int, String, boolean, double and long arrays are copied. Any other array,
                // such as a FloatArray or Array<Int>, matches isArray but no branch and becomes an
                // empty JSONArray.
                if (value.javaClass.isArray) {
                    MethodRecorder.i(14212)
                    val array = JSONArray()
                    if (value is IntArray) {
                        for (item in value) {
                            array.put(item)
                        }
                    } else if (value is Array<*> && value.isArrayOf<String>()) {
                        for (item in value) {
                            array.put(item)
                        }
                    } else if (value is BooleanArray) {
                        for (item in value) {
                            array.put(item)
                        }
                    } else if (value is DoubleArray) {
                        // org.json rejects NaN and infinite doubles with a JSONException, which
                        // propagates out of toJsonValue.
                        for (item in value) {
                            array.put(item)
                        }
                    } else if (value is LongArray) {
                        for (item in value) {
                            array.put(item)
                        }
                    }
                    MethodRecorder.o(14212)
                    MethodRecorder.o(14211)
                    return array
                }
                // ArrayList elements are converted recursively, so a list of bundles becomes an
                // array of objects. Other List types miss this check and fall to toString().
                if (value is ArrayList<*>) {
                    MethodRecorder.i(14213)
                    val array = JSONArray()
                    for (item in value) {
                        array.put(toJsonValue(item))
                    }
                    MethodRecorder.o(14213)
                    MethodRecorder.o(14211)
                    return array
                }
                val text = value.toString()
                MethodRecorder.o(14211)
                return text
            }
            MethodRecorder.o(14211)
            return value
        }

        @JvmStatic
        fun deleteFile(dir: File?, name: String) {
            MethodRecorder.i(16255)
            if (dir != null && dir.exists()) {
                val file = File(dir, name)
                if (file.exists()) {
                    if (file.delete()) {
                        Log.i("SafeModeUtil", "Deleted file: " + file.absolutePath)
                    } else {
                        Log.w("SafeModeUtil", "Failed to delete file: " + file.absolutePath)
                    }
                }
                MethodRecorder.o(16255)
                return
            }
            MethodRecorder.o(16255)
        }

        // Picks 1, 2 or 3 from the width and height thresholds.
        @JvmStatic
        fun n(width: Int, height: Int): Int {
            // Width is checked first: (600, 900) gives 1, (1000, 100) gives 3, (800, 600) gives 2
            // and (800, 550) gives 1, because the height must exceed 550.
            if (width <= 640) {
                return 1
            }
            if (width >= 960) {
                return 3
            }
            if (height > 550) {
                return 2
            }
            return 1
        }

        @JvmStatic
        fun o() {
            MethodRecorder.i(2159)
            MethodRecorder.i(2160)
            try {
                val uri = Uri.parse("content://com.mi.android.globalminusscreen.provider")
                val bundle: BaseBundle? =
                    PAApplication.instance.contentResolver.call(uri, "getAppFunInfo", null, null)
                if (bundle != null) {
                    Logger2.debug("Settings-Helper-3", "fetch: type = " + bundle.getString("key_type"))
                }
            } catch (e: Throwable) {
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.D("fetch error: ", e.message, "Settings-Helper-3")
            }
            MethodRecorder.o(2160)
            MethodRecorder.o(2159)
        }

        @JvmStatic
        fun execSql(sql: String, database: androidx.sqlite.SQLiteConnection) {
            database.prepare(sql).use { statement ->
                statement.step()
            }
        }

        @JvmStatic
        fun forEachLine(reader: BufferedReader, callback: (String) -> Unit) {
            reader.use {
                for (line in it.lineSequence()) {
                    callback.invoke(line)
                }
            }
        }

        @JvmStatic
        fun getSystemProperty(key: String?): String? {
            MethodRecorder.i(575)
            val value = try {
                val parameterTypes = arrayOf<Class<*>>(String::class.java)
                MethodRecorder.i(574)
                val clazz = Class.forName("android.os.SystemProperties")
                MethodRecorder.o(574)
                val args = arrayOf<Any?>(key)
                @Suppress("UNUSED_VARIABLE")
                val defaultTypes = ReflectUtil.PRIMITIVE_CLASSES
                MethodRecorder.i(308)
                val method = clazz.getDeclaredMethod("get", *parameterTypes)
                method.isAccessible = true
                val result = method.invoke(null, *args)
                MethodRecorder.o(308)
                result as String?
            } catch (e: Exception) {
                e.printStackTrace()
                MethodRecorder.o(575)
                return ""
            }
            MethodRecorder.o(575)
            return value
        }

        @JvmStatic
        fun getSystemPropertyOrEmpty(key: String?): String? {
            MethodRecorder.i(576)
            val value = try {
                val parameterTypes = arrayOf<Class<*>>(String::class.java, String::class.java)
                MethodRecorder.i(574)
                val clazz = Class.forName("android.os.SystemProperties")
                MethodRecorder.o(574)
                val args = arrayOf<Any?>(key, "")
                @Suppress("UNUSED_VARIABLE")
                val defaultTypes = ReflectUtil.PRIMITIVE_CLASSES
                MethodRecorder.i(308)
                val method = clazz.getDeclaredMethod("get", *parameterTypes)
                method.isAccessible = true
                val result = method.invoke(null, *args)
                MethodRecorder.o(308)
                result as String?
            } catch (e: Exception) {
                e.printStackTrace()
                MethodRecorder.o(576)
                return ""
            }
            MethodRecorder.o(576)
            return value
        }

        @JvmStatic
        fun getProcessName(): String? {
            a = Application.getProcessName()
            if (TextUtils.isEmpty(a)) {
                var name: String? = null
                try {
                    val method = Class.forName(
                        "android.app.ActivityThread", false,
                        Application::class.java.classLoader
                    ).getDeclaredMethod("currentProcessName")
                    method.isAccessible = true
                    val result = method.invoke(null)
                    if (result is String) {
                        name = result
                    }
                } catch (e: Exception) {
                    DebugLog.error("ProcessUtil", "", e)
                }
                a = name
            }
            return a
        }

        @JvmStatic
        fun getDimensionPixelOffset(context: Context?, dimenRes: Int, defaultValue: Int): Float {
            MethodRecorder.i(15303)
            if (context != null && dimenRes != -1) {
                val size = context.resources.getDimensionPixelOffset(dimenRes).toFloat()
                MethodRecorder.o(15303)
                return size
            }
            val size = defaultValue.toFloat()
            MethodRecorder.o(15303)
            return size
        }

        @JvmStatic
        fun v(angle: Int, cornerRadius: Int, colors: IntArray): GradientDrawable? {
            MethodRecorder.i(15354)
            if (angle % 45 != 0) {
                MethodRecorder.o(15354)
                return null
            }
            if (colors.size < 2) {
                MethodRecorder.o(15354)
                return null
            }
            val drawable = GradientDrawable()
            drawable.setShape(0)
            drawable.setCornerRadius(cornerRadius.toFloat())
            // Multiples of 45 outside 0..315, such as 360 or -45, pass the check above but fall to
            // TOP_BOTTOM here.
            when (angle) {
                0 -> drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
                45 -> drawable.setOrientation(GradientDrawable.Orientation.TR_BL)
                90 -> drawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT)
                135 -> drawable.setOrientation(GradientDrawable.Orientation.BR_TL)
                180 -> drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP)
                225 -> drawable.setOrientation(GradientDrawable.Orientation.BL_TR)
                270 -> drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                315 -> drawable.setOrientation(GradientDrawable.Orientation.TL_BR)
                else -> drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
            }
            drawable.setGradientType(0)
            drawable.setColors(colors)
            MethodRecorder.o(15354)
            return drawable
        }

        @JvmStatic
        fun y(degrees: Float, matrix: FloatArray) {
            Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f)
            Matrix.rotateM(matrix, 0, degrees, 0.0f, 0.0f, 1.0f)
            Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f)
        }

        @JvmStatic
        fun z(matrix: FloatArray) {
            Matrix.translateM(matrix, 0, 0.0f, 0.5f, 0.0f)
            Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f)
            Matrix.translateM(matrix, 0, -0.0f, -0.5f, 0.0f)
        }
    }
}
