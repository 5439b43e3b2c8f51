/*
 * One click listener for three zero-page actions, chosen by type: 0 opens a game's deep link, 1
 * refreshes a news channel, and any other value scrolls the list to the top and posts a follow-up
 * task. payload and holder are untyped and cast per type, so their classes must match the type or
 * onClick throws ClassCastException. Type 0 needs GameEntity and HotAdAdapter, type 1 needs
 * ZeroPageNewsAdapter and RefreshIconViewHolder, and any other type needs
 * SearchZeroPageListAdapter and ViewPager2.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.GameEntity;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsCardItem;
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListAction;

import app.common3.CommonUtils;
import finder.config.SearchConfig;

public final class ZeroPageActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object payload;
    public final Object holder;

    /**
     * Fixes type to 2, which onClick handles in its default branch with the adapter as payload and
     * the pager as holder.
     */
    public ZeroPageActionClickListener(SearchZeroPageListAdapter adapter, NewsCardItem newsCard, ViewPager2 viewPager) {
        this.type = 2;
        this.payload = adapter;
        this.holder = viewPager;
    }

    public ZeroPageActionClickListener(int type, Object payload, Object holder) {
        this.type = type;
        this.payload = payload;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object holder = this.holder;
        Object payload = this.payload;
        switch (type) {
            case 0:
                Context context = ((HotAdAdapter) holder).getContext();
                // This first attempt targets only the one fixed package, so the deep link either
                // opens there or throws.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(((GameEntity) payload).getDeepLink()));
                intent.setPackage("com.xiaomi.glgm");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    if (TextUtils.isEmpty(((GameEntity) payload).getLoadingPageUrl())) {
                        return;
                    }
                    Intent fallbackIntent = new Intent("android.intent.action.VIEW");
                    fallbackIntent.setData(Uri.parse(((GameEntity) payload).getLoadingPageUrl()));
                    fallbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // startActivitySafely reports failure by returning false, in which case a
                    // fresh intent of the same form is tried once more.
                    if (!CommonUtils.startActivitySafely(context, fallbackIntent)) {
                        Intent retryIntent = new Intent("android.intent.action.VIEW");
                        retryIntent.setData(Uri.parse(((GameEntity) payload).getLoadingPageUrl()));
                        retryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CommonUtils.startActivitySafely(context, retryIntent);
                    }
                }

                // Reached after the deep link launches, or after the fallback attempts. It records
                // behavior code 2 and sets the last search-behavior time to the current clock.
                app.kotlin.collections.SearchHelpers.recordSearchBehavior(2);
                SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis());
                break;
            case 1:
                ZeroPageNewsAdapter newsAdapter = (ZeroPageNewsAdapter) payload;
                com.bumptech.glide.BaseRequestCallback.C(2, newsAdapter.channel);
                RefreshIconViewHolder refreshHolder = (RefreshIconViewHolder) holder;
                Animation animation = AnimationUtils.loadAnimation(refreshHolder.itemView.getContext(), R.anim.selletec_ui_ai_search_answers_refresh_animation);
                ImageView refreshIcon = refreshHolder.refreshIcon;
                // The rotation runs only when the holder found a refresh icon. The call above and
                // the action below run either way.
                if (refreshIcon != null) {
                    refreshIcon.startAnimation(animation);
                }

                // The action from getSecondaryAdapter is invoked if present; when it is null, only
                // the animation and the earlier call happen.
                NewsListAction refreshAction = newsAdapter.getSecondaryAdapter();
                if (refreshAction != null) {
                    refreshAction.invoke();
                }
                break;
            default:
                ViewPager2 viewPager = (ViewPager2) holder;
                SearchZeroPageListAdapter adapter = (SearchZeroPageListAdapter) payload;
                RecyclerView recyclerView = adapter.recyclerView;
                if (recyclerView != null) {
                    // A null list view skips the scroll, but the task below is still posted.
                    recyclerView.smoothScrollToPosition(0);
                }

                // ZeroPageTask with type 5 is queued on the pager, so it runs after this click
                // handler has returned.
                viewPager.post(new ZeroPageTask(5, viewPager, adapter));
                break;
        }
    }
}
