package com.mi.globalminusscreen.request.core

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.config2.RemoteConfigManager
import okhttp3.OkHttpClient

/**
 * Holds the shared HTTP client of the newsfeed API with its interceptors, and the small view,
 * name and switch helpers that the cards and trackers share.
 */
object RequestHelper {

    /** Built once by CommonUtils.initApiClient, under this object's lock. */
    @JvmField
    var client: OkHttpClient? = null

    lateinit var interceptors: RequestInterceptors

    /**
     * True when the view is shown and at least ratio of its area is on screen. For example, a card
     * whose lower half is scrolled away passes 0.5 but not 0.7.
     */
    @JvmStatic
    fun isCardVisible(ratio: Float, view: View?): Boolean {
        if (view == null || !view.isShown || view.width <= 0 || view.height <= 0) {
            return false
        }
        val visibleRect = Rect()
        if (!view.getGlobalVisibleRect(visibleRect)) {
            return false
        }
        val visibleArea = visibleRect.width().toFloat() * visibleRect.height()
        return visibleArea >= ratio * view.width * view.height
    }

    /**
     * The provider's class name without its package: "a.b.VideosWidgetProvider" gives
     * "VideosWidgetProvider".
     */
    @JvmStatic
    fun getProviderShortName(providerName: String?): String? = providerName?.substringAfterLast('.')

    /**
     * Records the state of every view under root as bits (0x01 focusable, 0x02 focusable in touch
     * mode, 0x04 important for accessibility, 0x08 clickable, 0x10 enabled), then takes those
     * views out of focus, clicks and accessibility. StackLoopView gives the states back when the
     * card comes to the top.
     */
    @JvmStatic
    fun saveFocusStates(root: View): MutableMap<View, Number> {
        val states = HashMap<View, Number>()
        forEachDescendant(root) { view ->
            var state = 0
            if (view.isFocusable) state = state or 0x01
            if (view.isFocusableInTouchMode) state = state or 0x02
            if (view.importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_YES) {
                state = state or 0x04
            }
            if (view.isClickable) state = state or 0x08
            if (view.isEnabled) state = state or 0x10
            states[view] = state.toByte()
            view.isFocusable = false
            view.isFocusableInTouchMode = false
            view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            view.isClickable = false
        }
        return states
    }

    /**
     * The focusable views under root, which are then made unfocusable and hidden from
     * accessibility until StackLoopView makes them focusable again.
     */
    @JvmStatic
    fun saveFocusableViews(root: View): List<View> {
        val views = ArrayList<View>()
        forEachDescendant(root) { view ->
            if (view.isFocusable) {
                views.add(view)
                view.isFocusable = false
                view.isFocusableInTouchMode = false
                view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
        return views
    }

    private fun forEachDescendant(root: View, action: (View) -> Unit) {
        if (root !is ViewGroup) {
            return
        }
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i) ?: continue
            action(child)
            forEachDescendant(child, action)
        }
    }

    /** The remote switch of Bing search on the search card, off until the server sets it. */
    @JvmStatic
    fun isBingSearchEnabled(): Boolean =
        RemoteConfigManager.getRemoteBoolean("eea_bing_search_enable")

    /** Returns radix when it is a digit radix (2 to 36); any other value throws. */
    @JvmStatic
    fun checkRadix(radix: Int): Int {
        require(radix in Character.MIN_RADIX..Character.MAX_RADIX) {
            "radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}"
        }
        return radix
    }

    /** A trending word's click. The tree names no event for it (tiktok_imp is the impression), so nothing is sent. */
    fun trackTrendingWord(subType: String) {
    }

    /** A cached ad's click ("native"), the pair of its impression report. No event is named for it, so nothing is sent. */
    fun recordClick(name: String) {
    }
}
