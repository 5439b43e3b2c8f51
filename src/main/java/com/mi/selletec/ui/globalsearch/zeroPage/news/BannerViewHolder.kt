/*
 * Shows a rounded, auto-scrolling news banner for one channel and reports its exposure once the
 * item is really on screen. The constructor clips the banner to a 12dp rounded outline and adds an
 * attach-state listener built from this holder. bind hands the banner data to the banner view with
 * a binder that refers back to this holder. refresh reports only for an enabled channel whose item
 * is visible, and it records the channel in SessionIdHolder.items so later calls skip it.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.appcompat.view.menu.BannerAttachListener
import androidx.camera.core.c_2
import com.mi.ai.search.business.answers.view.RoundedOutlineProvider
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.view.BannerView
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo
import app.search.config.SessionIdHolder

class BannerViewHolder(
    view: View,
    val channelId: String
) : ZeroPageViewHolder(view) {
    val bannerView: BannerView = view.findViewById(R.id.custom_banner_view)
    var currentTitle: String? = null

    // 保存滚动监听的引用
    val scrollListener = ScrollRefreshListener(this)

    // 保存窗口焦点监听的引用
    val windowFocusListener = WindowFocusListener(this)

    init {
        // The dp value is truncated to whole pixels before it becomes a float. For example, 12dp
        // at density 2.75 gives 33.0 rather than a fractional radius.
        val cornerRadiusPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics
        ).toInt().toFloat()
        bannerView.outlineProvider = RoundedOutlineProvider(cornerRadiusPx, 1)
        bannerView.clipToOutline = true

        view.addOnAttachStateChangeListener(BannerAttachListener(this, 2))
    }

    override fun bind(info: NewsViewHolderInfo) {
        val bannerData = info.bannerData
        // Null or empty data returns early, so a recycled holder keeps showing whatever banner it
        // was last bound to.
        if (bannerData.isNullOrEmpty()) {
            return
        }

        // 展示 banner
        bannerView.run {
            val bannerLayoutRes = R.layout.selletec_ui_all_apps_search_hot_news_banner
            val customAdapter = BannerViewBinder(this@BannerViewHolder)
            setData(bannerLayoutRes, bannerData, customAdapter)
            bannerView.setAutoScroll(2)
            bannerView.setWaitingTime(4000L)
        }
    }

    fun refresh() {
        val channels = NewsChannelManager.channels
        if (NewsChannelManager.isChannelEnabled(channelId)) {
            // getGlobalVisibleRect is true only when some part of the item is on screen, so an
            // attached row that is fully scrolled off is not reported.
            val containerVisible =
                itemView.isAttachedToWindow && itemView.visibility == View.VISIBLE && itemView.isShown && itemView.getGlobalVisibleRect(
                    Rect()
                )

            // 曝光上报
            if (containerVisible && (SessionIdHolder.sessionId.isEmpty() || SessionIdHolder.sessionId == channelId) && !SessionIdHolder.items.contains(
                    channelId
                )
            ) {
                // Reported only while the session id is empty or equals this channel, and at most
                // once while items holds the channel.
                c_2.L(1, channelId)
                SessionIdHolder.items.add(channelId)
            }
        }
    }

    fun unregisterListeners() {
        // Calling remove on an observer that is no longer alive throws IllegalStateException,
        // hence the isAlive check.
        if (itemView.viewTreeObserver.isAlive) {
            itemView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
            itemView.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
        }
    }
}
