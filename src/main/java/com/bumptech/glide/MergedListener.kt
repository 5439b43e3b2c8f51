/*
 * One object whose four loosely typed fields (data, source, isRefresh, target) serve several
 * unrelated roles, chosen only by what the caller stores in them: a news-load callback for a
 * NewsListFragment, a Markwon builder configuration, a cached reflective field lookup, and a
 * Columbus native-ad listener that retries or delivers merged ads. Each method casts the fields to
 * the types its role expects, so a mismatched setup shows up as a ClassCastException. The
 * companion keeps a shared instance created on first use with isRefresh false, and a separate
 * object that holds only search-overlay state.
 */
package com.bumptech.glide

import android.content.Context
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsDataResult
import com.mi.selletec.ui.globalsearch.zeroPage.news.LoadNewsCompleteListener
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsLoadRequest
import com.mi.globalminusscreen.ad.SimpleAdItem
import com.mi.globalminusscreen.ad.NativeAdWrapper
import com.mi.globalminusscreen.ad.NativeColumbusAdManager
import com.miui.ixnefen.block.core.MethodRecorder
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdManagerListener
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdManager
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonPlugin
import app.util4.Logger2
import java.lang.reflect.Field
import java.util.Collections
import java.util.LinkedList

class MergedListener : LoadNewsCompleteListener, AdManagerListener {

    /**
     * Holds the plugin list for build, the field name String for getFieldValue, a NewsLoadRequest
     * or null for news callbacks, or the NativeAdManager for ad callbacks.
     */
    @JvmField
    var data: Any? = null

    /**
     * Holds the buffer type for build, the Field cached by getFieldValue, the Context used for the
     * shopping toast, or the NativeColumbusAdManager for ad callbacks.
     */
    @JvmField
    var source: Any? = null

    /**
     * Means refresh for news loads, fallback to raw input for build, field already resolved for
     * getFieldValue, and retry allowed for ad callbacks.
     */
    @JvmField
    var isRefresh: Boolean = false

    /**
     * The NewsListFragment, Context, Class to search, or SimpleAdItem that the current role acts
     * on.
     */
    @JvmField
    var target: Any? = null

    /**
     * The search overlay's shared state, through getOverlayState(): whether the overlay is open, its window, its
     * scroll phase (a SearchOverlayUtil OverlayState) and the page controller it shows.
     */
    @JvmField
    var overlayOpen: Boolean = false

    @JvmField
    var overlayWindow: Any? = null

    @JvmField
    var scrollPhase: Any? = null

    @JvmField
    var pageController: Any? = null

    /**
     * Sets up the Markwon role: an empty plugin list sized for three, spannable output, raw-input
     * fallback on, and the Context.
     */
    constructor(context: Context) {
        data = ArrayList<MarkwonPlugin>(3)
        source = TextView.BufferType.SPANNABLE
        isRefresh = true
        target = context
    }

    /**
     * Leaves every field at its default, so the caller must fill them for the role it needs.
     */
    constructor()

    override fun onNewsLoadError(errorCode: Int) {
        val final = target as NewsListFragment
        // A callback that arrives after the fragment has lost its view or been detached is
        // ignored, so it never touches dead views.
        if (final.isAdded && final.view != null && !final.isDetached) {
            final.isLoading = false
            final.loadingController?.hide()
            // A failed refresh only hides the footer and stops further paging; no failure view is
            // shown.
            if (isRefresh) {
                final.adapter.setFooterVisible(false)
                final.adapter.hasMore = false
                return
            }
            if (final.mCurChannel == "shopping") {
                // Error code 1001 with a request present shows the no-more-shoppings toast, which
                // needs source to be a Context; on this channel the failure view follows for every
                // error.
                if (errorCode == 1001 && (data as NewsLoadRequest?) != null) {
                    val context = source as Context
                    val text = context.resources.getText(R.string.toast_no_more_shoppings)
                    Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
                }
                Log.e("NewsListFragment", "onFailure: ")
                final.showLoadFailure()
                return
            }
            // On other channels the failure view appears only while the list is empty; with items
            // already shown the error is dropped.
            if (final.docList.isEmpty()) {
                final.showLoadFailure()
                return
            }
        }
    }

    override fun onNewsLoaded(result: NewsDataResult, order: Long) {
        val final = target as NewsListFragment
        if (final.isAdded && final.view != null && !final.isDetached) {
            final.isLoading = false
            // A shopping load with a request present turns ad-goods loading off and clears the
            // cached goods before the list is updated.
            if (final.mCurChannel == "shopping" && (data as NewsLoadRequest?) != null) {
                AdGoodsLoader.loadEnabled = false
                AdGoodsLoader.goods = emptyList()
            }
            final.loadingController?.hide()
            // The page counter advances before updateList runs, so updateList sees the next page
            // number.
            final.pageNumber++
            final.updateList(result, isRefresh)
            return
        }
    }

    /**
     * Expects the layout from the Context constructor: target a Context, source a BufferType, and
     * data the plugin list filled through usePlugin.
     */
    @Suppress("UNCHECKED_CAST")
    fun build(): Markwon {
        // Markwon's own builder without the core plugin: it rejects an empty plugin list, puts a core
        // plugin first and configures the plugins in order.
        return Markwon.builderNoCore(target as Context)
            .bufferType(source as TextView.BufferType)
            .usePlugins(data as ArrayList<MarkwonPlugin>)
            .fallbackToRawInputWhenEmpty(isRefresh)
            .build()
    }

    // Resolves the named field on the class or one of its superclasses once, then reads it
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getFieldValue(obj: Any?): Any? {
        synchronized(this) {
            synchronized(this) {
                // isRefresh false means the lookup has not run yet. It is set true even when no
                // class declares the field, so the walk is not repeated and later calls throw
                // NoSuchFieldException from the null left in source.
                if (!isRefresh) {
                    var cls = target as Class<*>?
                    while (cls != null) {
                        try {
                            // getDeclaredField finds private fields but only on that exact class,
                            // which is why the loop walks up the superclasses.
                            val declaredField = cls.getDeclaredField(data as String)
                            declaredField.isAccessible = true
                            source = declaredField
                        } catch (e: Exception) {
                            cls = cls.superclass
                            continue
                        }
                        break
                    }
                    isRefresh = true
                }
            }
            val field = source as Field? ?: throw NoSuchFieldException()
            try {
                return field.get(obj)
            } catch (e: ClassCastException) {
                throw IllegalArgumentException("unable to cast object")
            }
        }
    }

    /**
     * Works only when data is the list from the Context constructor, and plugins added after build
     * do not affect the Markwon already built.
     */
    @Suppress("UNCHECKED_CAST")
    fun usePlugin(plugin: MarkwonPlugin) {
        (data as ArrayList<MarkwonPlugin>).add(plugin)
    }

    /**
     * Logs when Logger2 is enabled. If isRefresh allows a retry, it marks the request and reloads
     * through the same NativeAdManager; otherwise it delivers the manager's cached ads.
     */
    override fun onAdError(nativeAdError: NativeAdError) {
        MethodRecorder.i(6357)
        val debug = Logger2.isEnabled()
        val request = target as SimpleAdItem
        if (debug) {
            val errorMessage = nativeAdError.errorMessage
            val errorCode = nativeAdError.errorCode
            val tagId = request.adUnitId
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(
                "adFailedToLoad: $errorMessage , errorCode: $errorCode, tag: ",
                tagId,
                "NativeColumbusAdManager"
            )
        }
        val retry = isRefresh
        val manager = source as NativeColumbusAdManager
        if (retry) {
            request.markRetryLoad()
            manager.loadColumbusAd(data as NativeAdManager, request, false)
        } else {
            request.deliverResult(manager.cachedAds)
        }
        MethodRecorder.o(6357)
    }

    /**
     * Wraps each non-null ad from the NativeAdManager and lets the Columbus manager merge the list
     * against the request's maxCount before delivering it or retrying.
     */
    override fun onAdsLoaded() {
        MethodRecorder.i(6356)
        val debug = Logger2.isEnabled()
        val request = target as SimpleAdItem
        if (debug) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.u("adLoaded: ", request.mLoadWhen, " -- ", request.adUnitId, "NativeColumbusAdManager")
        }
        val list = LinkedList<NativeAdWrapper>()
        val adManager = data as NativeAdManager
        val adsList: List<NativeAd>? = adManager.adsList
        if (adsList != null) {
            for (ad in adsList.filterNotNull()) {
                list.add(NativeAdWrapper(ad))
            }
        }
        val adCount = request.maxCount
        MethodRecorder.i(6368)
        MethodRecorder.o(6368)
        val manager = source as NativeColumbusAdManager
        val filtered = manager.mergeAds(list, adCount, false)
        // An empty merge reloads only when a retry is allowed; with retry off, the empty list is
        // still delivered to the request.
        if (filtered.isEmpty() && isRefresh) {
            if (Logger2.isEnabled()) {
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.u(
                    "adLoaded: empty and retry, tagId: ", request.adUnitId, ", loadWhen: ",
                    request.mLoadWhen, "NativeColumbusAdManager"
                )
            }
            request.markRetryLoad()
            manager.loadColumbusAd(adManager, request, false)
        } else {
            if (Logger2.isEnabled()) {
                val loadWhen = request.mLoadWhen
                val tagId = request.adUnitId
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.s(
                    "NativeColumbusAdManager", filtered.size,
                    StringBuilder("adLoaded: $loadWhen -- $tagId -- ")
                )
            }
            request.deliverResult(filtered)
        }
        MethodRecorder.o(6356)
    }

    companion object {
        @JvmField
        var instance: MergedListener? = null

        /**
         * Created eagerly with the no-argument constructor and never the same object as instance;
         * it carries only the overlay fields.
         */
        private val overlayState = MergedListener()

        /** The search overlay's shared state (see overlayOpen, overlayWindow, scrollPhase, pageController). */
        @JvmStatic
        fun getOverlayState(): MergedListener = overlayState

        /**
         * Creates the shared instance on the first call with isRefresh false, which getFieldValue
         * reads as a lookup that has not run.
         */
        @JvmStatic
        fun getInstance(): MergedListener? {
            if (instance == null) {
                val created = MergedListener()
                created.isRefresh = false
                instance = created
            }
            return instance
        }
    }
}
