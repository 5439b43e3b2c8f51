/*
 * Handles clicks on two kinds of zero-page cards, and the secondary constructor that built the
 * listener decides which kind. A game entry opens its deep link inside one fixed package. If that
 * launch throws, the listener falls back to the game's loading-page URL, then records the click
 * and the last search-behavior time. A news entry scrolls the list back to the top and posts a
 * ZeroPageRunnable onto the pager.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.mi.selletec.ui.globalsearch.zeroPage.bean.GameEntity
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsCardItem
import com.mi.selletec.ui.globalsearch.zeroPage.news.WrapContentViewPager
import finder.config.SearchConfig
import stats.ZeroPageTracker

/**
 * kind selects the branch in onClick, and subject and target are cast back there, so they must
 * match kind: 0 takes GameEntity and HotAdAdapter, and 1 takes the list adapter and the pager.
 */
class GameNewsClickListener private constructor(
    val kind:Int,
    val subject:Any,
    val target:Any) : View.OnClickListener {
    /**
     * Builds kind 1, so onClick takes the else branch with the adapter as subject and the pager as
     * target.
     */
    constructor(adapter: SearchZeroPageListAdapter, item: NewsCardItem, pager: WrapContentViewPager):this(1,adapter,pager)
    constructor(game: GameEntity, hotAdAdapter: HotAdAdapter):this(0,game,hotAdAdapter)

    override fun onClick(view: View?) {
        when(kind){
            0->{
                var hotAdAdapter = target as HotAdAdapter
                var gameItem = subject as GameEntity
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(gameItem.deepLink)
                // The package restriction means that, when nothing in that package handles the
                // link, startActivity throws and the catch block takes over.
                intent.setPackage("com.xiaomi.glgm")
                // NEW_TASK lets startActivity run when the adapter's context is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    hotAdAdapter.context.startActivity(intent)
                } catch (e: Exception) {
                    // With no loading-page URL the click ends here, so the tracking and behavior
                    // time below are skipped.
                    if (TextUtils.isEmpty(gameItem.loadingPageUrl)) {
                        return
                    }
                    val intent = Intent("android.intent.action.VIEW").apply {
                        data = Uri.parse(gameItem.loadingPageUrl)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    // When startActivitySafely reports failure, one more attempt is made with a
                    // fresh intent, and the result of that attempt is ignored.
                    if (!com.mi.globalminusscreen.utiltools.util.AppUtils.startActivitySafely(hotAdAdapter.context,intent)) {
                        val playIntent =
                            Intent("android.intent.action.VIEW").apply {
                                data =
                                    Uri.parse(gameItem.loadingPageUrl)
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                        com.mi.globalminusscreen.utiltools.util.AppUtils.startActivitySafely(hotAdAdapter.context, playIntent)
                    }
                }
                // Reached after a successful deep-link launch or after any fallback attempt,
                // whatever its outcome.
                ZeroPageTracker.trackItemClick(2)
                SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
            }
            else->{

                val vp: WrapContentViewPager = target as WrapContentViewPager
                val adapter = subject as SearchZeroPageListAdapter
                // The scroll starts first, and post defers ZeroPageRunnable until the pager's
                // message queue reaches it, after this click has returned.
                adapter.recyclerView?.smoothScrollToPosition(0)
                vp.post(ZeroPageRunnable(vp, adapter))
            }
        }
    }
}
