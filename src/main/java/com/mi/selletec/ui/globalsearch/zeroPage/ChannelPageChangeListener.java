/*
 * Reacts to a channel tab being selected in the ViewPager2. It looks up the channel at the new
 * position and passes its id to c_2.J. For a non-empty id it then updates the floating button and
 * posts a PageScrollRunnable. The button follows the list of the shared SearchZeroPageListAdapter,
 * using the same bottom-of-list rule as FabScrollListener.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mi.selletec.ui.globalsearch.zeroPage.bean.Channel;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsCardItem;

import java.util.List;

import miuix.miuixbasewidget.widget.FloatingActionButton;

public final class ChannelPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final SearchZeroPageListAdapter page;
    public final NewsCardItem newsCard;
    public final FloatingActionButton fab;
    public final ViewPager2 viewPager;

    public ChannelPageChangeListener(NewsCardItem newsCard, SearchZeroPageListAdapter newsPage, FloatingActionButton fab, ViewPager2 viewPager) {
        this.newsCard = newsCard;
        this.page = newsPage;
        this.fab = fab;
        this.viewPager = viewPager;
    }

    @Override
    public void onPageSelected(int position) {
        List<Channel> channelList = this.newsCard.getChannels();
        // getOrNull handles an out-of-range position without throwing: with two channels, position
        // 3 yields null, so id becomes empty.
        Channel channel = channelList != null ? kotlin.collections.CollectionsKt.getOrNull(channelList, position) : null;
        String id = channel != null ? channel.getId() : null;
        if (id == null) {
            id = "";
        }
        // This call comes before the empty check, so an empty id is passed on as well.
        androidx.camera.core.c_2.J(id);
        boolean hasId = false;
        if (id.length() > 0) {
            hasId = true;
        }
        if (!hasId) {
            return;
        }
        NewsCardItem newsCard = this.newsCard;
        RecyclerView recyclerView = this.page.recyclerView;
        // canScrollVertically(1) is false once the list can't move further down, which is when the
        // button is shown.
        if (!recyclerView.canScrollVertically(1)) {
            this.fab.setVisibility(View.VISIBLE);
        } else {
            this.fab.setVisibility(View.GONE);
        }
        // Posting defers the runnable to a later pass of the UI thread's message queue instead of
        // running it inside this callback.
        this.viewPager.post(new PageScrollRunnable(this.page, this.viewPager, newsCard, 2));
    }
}
