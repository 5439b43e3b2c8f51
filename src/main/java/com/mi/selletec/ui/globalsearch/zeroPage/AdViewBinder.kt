/*
 * Moves live preloaded native-ad containers from a search result into a receiver list, and binds
 * one native ad onto a row view with impression tracking. onResult casts owner to SearchZeroPage
 * and receiver to an ArrayList of FinderContainer, while bind casts owner to
 * SearchZeroPageListAdapter and receiver to AdProvider, so each method works only when the
 * instance holds the matching pair. Type 11 containers get cached native apps from
 * GlobalSearchDataMixer put in front of their own elements, and type 35 containers pass through
 * while their ad is live.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import app.util4.Logger2
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.finder.core.AdProvider
import animation.ViewBindCallback
import columbus.NativeAdEntity
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import selletec.core.TypedWrapper
import app.search10.GlobalSearchDataMixer
import app.search5.SearchResultListener
import stats.AdMetrics

class AdViewBinder(
    val owner: Any?,
    val receiver: Any?
) : ViewBindCallback, SearchResultListener {

    override fun onResult(wrapper: TypedWrapper?) {
        // A null wrapper or null payload returns before any cast of owner or receiver.
        val finderContainers = wrapper?.payload as List<FinderContainer>? ?: return
        for (container in finderContainers) {
            val page = owner as SearchZeroPage
            val containers = receiver as ArrayList<FinderContainer>
            val tag = page.TAG
            if (container.mContainerType == 11) {
                val newsCacheArrayList = container.mElements
                val nativeAds = GlobalSearchDataMixer.lastNativeApps

                if (nativeAds != null && nativeAds.size > 0) {
                    val nativeAdEntity = container.mElements[0] as NativeAdEntity
                    val nativeAd = nativeAdEntity.nativeAd
                    // A null nativeAd counts as expired, since the safe call then yields null,
                    // which is not false; only the first element is checked.
                    if (nativeAd?.hasExpired() != false) {
                        Logger2.i(tag, "preload native ads has expired")
                        continue
                    }
                    Logger2.i(tag, "preload native ads $newsCacheArrayList")
                    // Example: 5 cached native apps and 2 elements already in the container give
                    // nativeSize 3, so the first 3 cached apps go before the 2 existing elements,
                    // a new list of 5.
                    val nativeSize = nativeAds.size - newsCacheArrayList.size
                    if (nativeSize <= 0) {
                        Logger2.w(tag, "native size is not enough")
                        continue
                    }
                    val newList: MutableList<FinderEntity> = java.util.ArrayList()
                    newList.addAll(nativeAds.subList(0, nativeSize) as List<FinderEntity>)
                    newList.addAll(newsCacheArrayList)
                    // A new type 11 container with a null first argument is added, not the
                    // incoming container itself.
                    containers.add(
                        FinderContainer(
                            null,
                            11,
                            newList
                        )
                    )
                }
                // A type 11 container never reaches the type 35 check, and with no cached native
                // apps it is dropped.
                continue
            }

            if (container.mContainerType == 35) {
                val nativeAdEntity = container.mElements[0] as NativeAdEntity
                val nativeAd = nativeAdEntity.nativeAd
                if (nativeAd?.hasExpired() != false) {
                    Logger2.i(tag, "preload native ads has expired")
                    continue
                }
                // Containers of any type other than 11 and 35 are never copied to receiver.
                containers.add(container)
            }
        }
    }

    override fun bind(view: View, item: Any) {
        // item must be a NativeAdEntity; any other FinderEntity throws ClassCastException at the
        // next cast.
        val entity = item as FinderEntity
        val views = ArrayList<View>()
        val nativeAdEntity = entity as NativeAdEntity
        // Nothing here resets fromCache, so every bind of a cached ad reports it again.
        if (nativeAdEntity.fromCache) {
            com.tiktok.appevents.SingleSlotBase.reportCachedAdShown("native")
        }
        val iconView = view.findViewById<ImageView>(R.id.ad_icon)
        val adapter = owner as SearchZeroPageListAdapter
        if (iconView != null) {
            nativeAdEntity.loadIcon(
                TypedWrapper(iconView, R.drawable.selletec_ui_shortcuts_default_image)
            )
        }

        // AD image
        val image = view.findViewById<ImageView>(R.id.ad_coverimage)
        val nativeAd = nativeAdEntity.nativeAd
        if (image != null) {
            val imageTarget = TypedWrapper(image, R.drawable.selletec_ui_shortcuts_default_image)
            if (nativeAd != null) {
                imageTarget.isPackageInstalled(nativeAd.adCoverImageUrl)
            }
            views.add(image)
        }

        // AD button
        val btn = view.findViewById<Button>(R.id.ad_btn)
        btn?.run {
            text = nativeAdEntity.callToAction
            visibility = View.VISIBLE
            this.setTag(101)
            views.add(this)
        }

        // AD name
        val nameView = view.findViewById<TextView>(R.id.ad_name)
        nameView?.run {
            text = entity.title
        }

        // AD desc
        val descView = view.findViewById<TextView>(R.id.ad_desc)
        descView?.run {
            text = entity.description
        }
        // The root view goes last, after whichever of cover image and button were found.
        views.add(view)
        nativeAdEntity.trackImpressions(
            view,
            views,
            ZeroPageCallback(nativeAdEntity, 1)
        )
        // The mi placement id wins; the dsp id is used only when the mi id is null, not when it is
        // empty.
        val mid = nativeAd?.miPlacementID ?: nativeAd?.dspPlacementID
        // Adding 4 to loggedAdTypes makes this run for the first bound ad with a placement id, and
        // not again while 4 stays in that set.
        if (mid != null && !AdMetrics.loggedAdTypes.contains(4)) {
            // An empty id still gets logged and still sets the flag, but is not sent to
            // onAdMessage.
            val placementId = if (mid.isNotEmpty()) mid else null
            if (placementId != null) {
                (receiver as AdProvider?)?.onAdMessage(placementId)
            }
            Logger2.i("SearchZeroPageListAdapter", mid)
            AdMetrics.loggedAdTypes.add(4)
        }
    }
}
