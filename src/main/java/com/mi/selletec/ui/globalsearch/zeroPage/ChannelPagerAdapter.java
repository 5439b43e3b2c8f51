/*
 * Supplies one NewsListFragment per channel to a ViewPager2 and keeps item ids stable by deriving
 * them from channel ids rather than positions. Each created fragment gets the channel id and
 * position as arguments, plus the current searchCallback. Each fragment is also stored by position
 * in fragments, so scrollAllToTop can reach every list created so far. channels and searchCallback
 * are public mutable fields. channels is read on every call, while searchCallback only affects
 * fragments created after it is set.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Channel;
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ChannelPagerAdapter extends FragmentStateAdapter {
    /**
     * Maps position to fragment and is filled by createFragment. A position created again
     * overwrites its earlier entry, and entries are never removed here.
     */
    public final LinkedHashMap<Integer, NewsListFragment> fragments;
    public ArrayList<Channel> channels;
    public SearchResultListener searchCallback;

    public ChannelPagerAdapter(FragmentManager fa, Lifecycle lifecycle, ArrayList<Channel> channels) {
        super(fa, lifecycle);
        this.channels = channels;
        this.fragments = new LinkedHashMap<>();
    }

    /**
     * Tells FragmentStateAdapter whether an id from getItemId is still present. It scans channels
     * and compares the hashCode of each non-null channel id with the given id. A null or empty
     * channel list answers false.
     */
    @Override
    public boolean containsItem(long itemId) {
        ArrayList<Channel> channels = this.channels;
        if (channels != null && !channels.isEmpty()) {
            Iterator<Channel> iterator = channels.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next().getId();
                if (id != null && id.hashCode() == itemId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        ArrayList<Channel> channels = this.channels;
        if (channels != null) {
            return channels.size();
        }
        return 0;
    }

    /**
     * The id is the hashCode of the channel id, so a channel with id "a" gives 97. A missing
     * channel or a null id falls back to the position itself.
     */
    @Override
    public long getItemId(int position) {
        ArrayList<Channel> channels = this.channels;
        if (channels != null) {
            Channel channel = kotlin.collections.CollectionsKt.getOrNull(channels, position);
            if (channel != null) {
                String id = channel.getId();
                if (id != null) {
                    return id.hashCode();
                }
            }
        }
        return position;
    }

    /**
     * Builds the fragment for a page. A null channel list, null channel or null id gives an empty
     * channel_id argument.
     */
    @Override
    public Fragment createFragment(int position) {
        ArrayList<Channel> channels = this.channels;
        Channel channel;
        String id;
        if (channels == null || (channel = channels.get(position)) == null || (id = channel.getId()) == null) {
            id = "";
        }

        Bundle bundle = new Bundle();
        bundle.putString("channel_id", id);
        bundle.putInt("channel_position", position);
        NewsListFragment newsListFragment = new NewsListFragment();
        newsListFragment.setArguments(bundle);
        // searchCallback is read here at creation time, so fragments made earlier keep whatever
        // value was set then.
        newsListFragment.resultCallback = searchCallback;
        this.fragments.put(position, newsListFragment);
        return newsListFragment;
    }

    /**
     * Scrolls the list of every fragment created so far back to position 0. Positions whose
     * fragment was never created, or whose list view is null, are skipped.
     */
    public final void scrollAllToTop() {
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            NewsListFragment fragment;
            // The bound is checked again against the current item count on each pass.
            if (i >= 0 && i < getItemCount()) {
                fragment = this.fragments.get(i);
            } else {
                fragment = null;
            }

            if (fragment != null) {
                RecyclerView newsListView = fragment.newsListRV;
                if (newsListView != null) {
                    newsListView.scrollToPosition(0);
                }
            }
        }
    }
}
