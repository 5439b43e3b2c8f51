package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.search.config.SearchRecommendKeys
import kotlinx.coroutines.launch

/**
 * Only ON_RESUME and ON_PAUSE do work; every other event is ignored.
 */
class ChannelLifecycleObserver(
    val fragment: NewsListFragment
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Launched in the view lifecycle's scope, so it is cancelled when the fragment's
                // view is destroyed. It checks exposure again a second after the resume.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.checkExposeDelay()
                }

                if (fragment.mCurChannel == "tiktok_word" &&
                    fragment.tiktokChannelType == "tiktok_sports") {
                    // The ticker is reattached only when the fragment holds one. The adapter then
                    // rebinds every row and the pending tiktok_sports reload is dropped.
                    val ticker = fragment.worldCupTimer
                    if (ticker != null) {
                        fragment.adapter.elapsedTimeTicker = ticker
                        fragment.adapter.notifyDataSetChanged()
                        fragment.handler.removeCallbacks(fragment.pendingRunnable)
                    }
                }

            }

            Lifecycle.Event.ON_PAUSE -> {
                // 当前频道为 purun_live 时，移除当前 id 的记录
                if (fragment.mCurChannel == "purun_live") {
                    // A null id is treated as empty, so nothing is removed.
                    val purunId = fragment.subChannelId ?: ""
                    if (purunId.isNotEmpty()) {
                        SearchRecommendKeys.keys.remove(purunId)
                    }
                }
                if (fragment.mCurChannel == "tiktok_word" &&
                    fragment.tiktokChannelType == "tiktok_sports") {
                    // The payload lets a payload-aware bind refresh only the elapsed time on every
                    // row, now without a ticker.
                    fragment.adapter.apply { elapsedTimeTicker = null }
                        .notifyItemRangeChanged(0, fragment.adapter.itemCount, "payload_elapsed_time")
                }
            }

            else -> {}
        }
    }
}
