/*
 * Adapter for the expanded shortcut suggestion list. Each position inflates one item layout and
 * hides empty slots. Ordinary apps are bound by loading their package icon, and the special "more"
 * entry is bound off the main thread. onClick maps the view's Integer tag back to a position and
 * opens a web link, the shortcut settings screen or the app, then reports the click to an optional
 * listener together with the current item list.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

import com.bumptech.glide.PrefHelpers;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity;
import com.mi.globalminusscreen.ui.view.FourIconPackView;
import com.mi.globalminusscreen.ui.widget.FilterImageView;
import com.mi.globalminusscreen.utiltools.util.ImageCacheManager;
import com.mi.globalminusscreen.utiltools.util.LaunchUtils;

import hc.ImageUtils;
import app.util4.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;


import pc.ShortcutIconTask;

import qb.AppSuggestItem;

import sb.BaseListAdapter;
import sb.MoreBindTask;

public final class AppSuggestAdapter extends BaseListAdapter<AppSuggestItem, AppSuggestAdapter.AppViewHolder> implements View.OnClickListener {
   /**
    * Optional; when null, clicks still launch but nothing is reported.
    */
   public AppSuggestAdapter.OnItemClickListener listener;
   public int layoutId;

   public AppSuggestAdapter(Context context) {
      super(context);
      this.layoutId = R.layout.card_view_shortcuts_expand_item;
   }

   @Override
   public final View createView(ViewGroup parent, int viewType) {
      return LayoutInflater.from(this.context).inflate(this.layoutId, parent, false);
   }

   @Override
   public final void bindView(@NonNull Object viewHolder, int position) {
      AppSuggestAdapter.AppViewHolder holder = (AppSuggestAdapter.AppViewHolder)viewHolder;
      AppSuggestItem item = this.getItem(position);
      // A null item hides the row (GONE) and clears its click listener and tag, so a recycled view
      // cannot act on a stale position.
      if (item == null) {
         holder.root.setVisibility(8);
         holder.root.setOnClickListener(null);
         holder.root.setTag(null);
      } else {
         // The badge stays hidden for every bound item.
         holder.badge.setVisibility(8);
         FourIconPackView moreIcon = (FourIconPackView)holder.root.findViewById(R.id.more_icon);
         View moreDot = holder.root.findViewById(R.id.more_icon_dot);
         if (TextUtils.equals(item.key, "more")) {
            TaskExecutor.runInBackground(new MoreBindTask(this, item, holder, position, moreIcon, moreDot));
         } else {
            // INVISIBLE rather than GONE keeps the space these views take, so ordinary items line
            // up with the "more" entry.
            moreIcon.setVisibility(4);
            moreDot.setVisibility(4);
            this.bindItem(position, item, holder);
         }
      }
   }

   @Override
   public final Object createViewHolder(int position, View view) {
      return new AppSuggestAdapter.AppViewHolder(view);
   }

   /**
    * Makes the row visible, hands the holder the position and this adapter as the click listener,
    * then starts the icon load.
    */
   public final void bindItem(int position, AppSuggestItem item, AppSuggestAdapter.AppViewHolder holder) {
      holder.root.setVisibility(0);
      holder.bind(position, this);
      holder.icon.setVisibility(0);
      ImageCacheManager cacheManager = ImageCacheManager.getInstance();
      FilterImageView iconView = holder.icon;
      // Any load still pending for this recycled image view is cancelled first, so a late result
      // for the old item cannot replace the new icon.
      cacheManager.cancel(iconView);
      item.prepare();
      // The key depends only on the package name, so items of the same package share one cached
      // icon.
      String key = ImageUtils.buildKey(false, "", item.packageName, 0, false, "");
      ImageUtils.loadIcon(new ShortcutIconTask(this.context, key), holder.icon, -1);
   }

   @Override
   public final void onClick(View view) {
      int id = view.getId();
      // Only the icon and the item content react; the position comes from the view's Integer tag,
      // and any other tag is ignored.
      if (id == R.id.icon || id == R.id.item_content) {
         Object tag = view.getTag();
         if (tag instanceof Integer) {
            int position = (Integer)tag;
            AppSuggestItem item = this.getItem(position);
            if (item != null) {
               // Order matters: an h5 entry of this app opens its URL, then the "more" key opens
               // settings, and anything else is launched as an app by package name.
               if ("com.mi.globalminusscreen".equals(item.packageName) && TextUtils.equals(item.type, "h5")) {
                  LaunchUtils.openWebLink(this.context, item.url, null);
               } else if (TextUtils.equals(item.key, "more")) {
                  Intent intent = new Intent(this.context, ShortCutsSettingActivity.class);
                  // 268468224 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK, so the
                  // settings screen starts in a fresh task.
                  intent.setFlags(268468224);
                  LaunchUtils.startIntent(this.context, intent);
                  // The dot is looked up inside the clicked view; when it is not found there, the
                  // click day is not recorded.
                  View moreDot = view.findViewById(R.id.more_icon_dot);
                  if (moreDot != null) {
                     moreDot.setVisibility(4);
                     // Local day number: UTC millis plus the raw zone offset, divided by one day.
                     // At offset 0, 1,728,000,000,000 ms gives day 20000; the raw offset ignores
                     // daylight saving.
                     long day = (System.currentTimeMillis() + (long)TimeZone.getDefault().getRawOffset()) / 86400000L;
                     PrefHelpers.putLong("shortcuts_edit_notification_dot_last_click_day", day);
                  }
               } else {
                  LaunchUtils.launchApp(this.context, item.packageName, null);
               }
            }

            OnItemClickListener itemClickListener = this.listener;
            if (itemClickListener != null) {
               List<AppSuggestItem> datas = this.datas;
               // Runs for any Integer tag, even when the item is null, and passes an empty list in
               // place of a null data list.
               itemClickListener.onItemClick(position, item, datas == null ? new ArrayList<>(0) : datas);
            }
         }

      }
   }

   public static final class AppViewHolder extends ShortCutsAdapter.ViewHolder {
      public AppViewHolder(View view) {
         super(view);
         // Rows here never show the dot inherited from ShortCutsAdapter.ViewHolder.
         this.dot.setVisibility(8);
      }
   }

   public interface OnItemClickListener {
      void onItemClick(int position, AppSuggestItem item, List<AppSuggestItem> items);
   }
}
