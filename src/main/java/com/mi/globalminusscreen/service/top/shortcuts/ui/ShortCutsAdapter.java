/*
 * Shows shortcut entries in a multi-type RecyclerView adapter with three kinds of row: plain
 * shortcuts, a 'more' tile filled with up to four preferred functions, and a gadget row with a
 * clear button. convert chooses the binding by holder class. Shortcut icons load through Glide,
 * using a default image that is prepared on a background thread at construction. The 'more' tile
 * fetches its function list on a background thread and posts visibility and reminder-dot changes
 * back to the UI thread. Row touch listeners consume each gesture and call onClick on release,
 * which forwards the click to ShortCutsManager.clickItem and then to the optional
 * OnItemClickListener; updateReminderDot and onClick share a stored last-click day preference.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

import android.graphics.drawable.BitmapDrawable;
import app.util.ImageUtil;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.PrefHelpers;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsManager;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutGroup;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.mi.globalminusscreen.ui.view.FourIconPackView;
import com.mi.globalminusscreen.ui.widget.FilterImageView;
import com.mi.globalminusscreen.ui.widget.GadgetClearView;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.config2.RemoteConfigManager;

import glide.ModelKey;


import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import app.util4.TaskExecutor;

import miuix.animation.ITouchStyle;

public class ShortCutsAdapter extends BaseMultiItemQuickAdapter<FunctionLaunch, ShortCutsAdapter.ItemViewHolder>
        implements View.OnClickListener {

    private static final String TAG = "ShortCutsAdapter";
    /**
     * The upper bound on how many functions loadMoreFunctions collects for the 'more' tile.
     */
    private static final int MORE_ITEM_SIZE = 4;

    private final LayoutInflater mInflater;
    private final Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * Serves as both the placeholder and the error image for Glide. It stays null until
     * loadDefaultImage finishes in the background, so rows bound before then get no placeholder.
     */
    private Drawable mDefaultImage;

    public ShortCutsAdapter(Context context, List<FunctionLaunch> data) {
        super(data);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The default image is built off the main thread and nothing waits for it, so binding can
        // start before it exists.
        TaskExecutor.executeInBackground(this::loadDefaultImage);
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        MethodRecorder.i(14468);
        // The view type comes from each item's type through the multi-item base adapter. 101
        // builds the gadget row, 102 builds the 'more' tile, and any other value builds a plain
        // shortcut row.
        if (viewType == 101) {
            GadgetViewHolder gadgetHolder = new GadgetViewHolder(mInflater.inflate(R.layout.shortcuts_edit_gadget_layout,
                    parent, false));
            MethodRecorder.o(14468);
            return gadgetHolder;
        } else if (viewType == 102) {
            MoreItemViewHolder moreHolder = new MoreItemViewHolder(mInflater.inflate(R.layout.shortcuts_edit_more_item, parent, false));
            MethodRecorder.o(14468);
            return moreHolder;
        }
        ShortCutViewHolder shortCutHolder = new ShortCutViewHolder(mInflater.inflate(
                R.layout.shortcuts_edit_item_layout, parent, false));
        MethodRecorder.o(14468);
        return shortCutHolder;

    }

    @Override
    public void convert(@NonNull ItemViewHolder holder, FunctionLaunch item) {
        MethodRecorder.i(14469);
        // The position is used only for the log line and, on gadget rows, for bindLaunch.
        int position = getItemPosition(item);
        LogAndPrefShortcuts.p(position, "bindDataToView position ", TAG);
        FourIconPackView imageIcon;
        View reminderDot;
        // A null entry hides the row and clears its tag. onClick needs that tag before it reports
        // a click, so a recycled view cannot click through to an earlier item.
        if (item == null) {
            holder.mItemContent.setVisibility(View.GONE);
            holder.removeItemClickListener();
            MethodRecorder.o(14469);
            return;
        }
        holder.mItemContent.setVisibility(View.VISIBLE);
        // The listener and tag are set again on every bind because holders are reused across
        // items.
        holder.setItemClickListener(item, this);

        holder.mFunctionName.setVisibility(View.GONE);
        holder.mAppName.setVisibility(View.GONE);

        // The 'more' tile needs the user's function list, which loadMoreFunctions reads on a
        // background thread using the views looked up here. This branch returns before the icon
        // code below.
        if (holder instanceof MoreItemViewHolder) {
            imageIcon = holder.mItemContent.findViewById(R.id.more_function_icon);
            reminderDot = holder.mItemContent.findViewById(R.id.icon_reminder_dot);
            TaskExecutor.executeInBackground(() -> loadMoreFunctions(holder, item, imageIcon, reminderDot));
            holder.mItemContent.setContentDescription(item.getContentDescription());
            MethodRecorder.o(14469);
            return;
        }

        // This is true only for non-application entries with a positive drawable id; for example,
        // an application entry with drawable id 5 still gives false. The flag becomes part of the
        // icon key.
        boolean drawableResourceId = !item.isApplication() && item.getDrawableId() > 0;
        if (holder instanceof ShortCutViewHolder) {
            ShortCutViewHolder shortCutViewHolder = (ShortCutViewHolder) holder;
            // Xspace entries that have a package name take the key-based load even when they are
            // marked as cloud icons.
            boolean isXspace = item.isXspace() && !TextUtils.isEmpty(item.getPackageName());
            if (item.isCloudIcon() && !isXspace) {
                String drawableUrl = item.getDrawableUrl();
                Glide.with(shortCutViewHolder.mIcon).load(drawableUrl)
                        .placeholder(mDefaultImage).error(mDefaultImage).into(shortCutViewHolder.mIcon);
            } else {
                // Builds one string key from the id, package, drawable id, class name and both
                // flags, then wraps it with the context in a ModelKey for Glide to load.
                String unionKey = org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.shortcutIconModel(item.getId(), item.getPackageName(),
                        item.getDrawableId(), item.getClassName(), drawableResourceId, item.isXspace());
                ModelKey model = new ModelKey(mContext, unionKey);
                Glide.with(shortCutViewHolder.mIcon).load(model)
                        .placeholder(mDefaultImage).error(mDefaultImage).into(shortCutViewHolder.mIcon);
            }
            holder.mItemContent.setContentDescription(item.getContentDescription());
        } else if (holder instanceof GadgetViewHolder) {
            GadgetViewHolder gadgetViewHolder = (GadgetViewHolder) holder;
            gadgetViewHolder.mClearButton.bindLaunch(item, position, false);
            GadgetClearView clearButton = gadgetViewHolder.mClearButton;
            MethodRecorder.i(11073);
            // Refresh off the main thread when called from it.
            if (TaskExecutor.isMainThread()) {
                TaskExecutor.executeInBackground(clearButton::loadStyledIcon);
            } else {
                clearButton.loadStyledIcon();
            }
            MethodRecorder.o(11073);
            gadgetViewHolder.mClearButton.setLevelDrawables(
                    mContext.getResources().getDimensionPixelOffset(R.dimen.dp_52),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.dp_52)
            );
            // The listener is replaced on each bind. Progress is shown as an absolute value, so
            // -30 and 30 both format as 30 in def_clear_cache.
            gadgetViewHolder.mClearButton.setOnProgressChangedListener(progress -> {
                MethodRecorder.i(14526);
                gadgetViewHolder.mFunctionName.setText(
                        mContext.getResources().getString(R.string.def_clear_cache, Math.abs(progress)));
                MethodRecorder.o(14526);
            });
            holder.mItemContent.setContentDescription(item.getContentDescription());
        }
        MethodRecorder.o(14469);
    }

    /**
     * Runs on the UI thread once the 'more' list is known to be non-empty. It makes the tile
     * visible again after any hideItem or null bind, restores its click tag, and then decides
     * whether the reminder dot shows.
     */
    private void updateReminderDot(ItemViewHolder holder, FunctionLaunch item, FourIconPackView imageIcon, View reminderDot) {
        holder.mItemContent.setVisibility(View.VISIBLE);
        holder.setItemClickListener(item, this);
        imageIcon.setVisibility(View.VISIBLE);

        ShortCutsHelper.getInstance();
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        MethodRecorder.i(12773);
        // Reminder interval in days, 0 disables the dot.
        long reminderDays;
        // A remote value takes precedence over a local one, and 5 days is used when neither
        // exists.
        if (config.hasRemoteValue("shortcuts_reminder_switch")) {
            reminderDays = (int) config.remoteConfig.getLong("shortcuts_reminder_switch");
            MethodRecorder.o(12773);
        } else if (RemoteConfigManager.hasLocalValue("shortcuts_reminder_switch")) {
            reminderDays = (int) RemoteConfigManager.getLocalLong("shortcuts_reminder_switch");
            MethodRecorder.o(12773);
        } else {
            MethodRecorder.o(12773);
            reminderDays = 5L;
        }
        boolean showDot;
        if (reminderDays == 0L) {
            MethodRecorder.o(14430);
            showDot = false;
        } else {
            long lastClickDay = PrefHelpers.getLong("shortcuts_edit_notification_dot_last_click_day", -1L);
            // The dot shows once at least reminderDays days have passed since the stored click.
            // With 5 days and a last click on day 100, day 104 hides the dot and day 105 shows it.
            // With no stored click, the default of -1 makes the difference the current day plus
            // one.
            showDot = AppUtils.getCurrentDay() - lastClickDay >= reminderDays;
            MethodRecorder.o(14430);
        }
        if (showDot) {
            reminderDot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's layout space, unlike GONE, so the tile does not shift when
            // the dot toggles.
            reminderDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns at most expectCount functions for the 'more' tile, preferring grouped functions from
     * ShortCutsHelper and falling back to the head of the user function list.
     */
    private List<FunctionLaunch> getPreferInstalledFunctionList(int expectCount) {
        MethodRecorder.i(14471);
        // Prefer to obtain a list of the installed functions.
        ShortCutsManager manager = ShortCutsManager.getInstance(mContext);
        MethodRecorder.i(14550);
        List<FunctionLaunch> installedList =
                ShortCutsHelper.getInstance().getUserFuncList(manager.mContext, false);
        MethodRecorder.o(14550);
        ShortCutsManager groupManager = ShortCutsManager.getInstance(mContext);
        MethodRecorder.i(14554);
        List<ShortcutGroup> shortcutGroups =
                ShortCutsHelper.getInstance().getShortcutGroups(groupManager.mContext, installedList,
                        false);
        MethodRecorder.o(14554);
        // The LinkedHashSet drops functions that appear in more than one group and keeps
        // first-seen order, and its size drives both stop checks.
        LinkedHashSet<FunctionLaunch> result = new LinkedHashSet<>();
        for (ShortcutGroup group : shortcutGroups) {
            for (FunctionLaunch item : group.getGroupSet()) {
                result.add(item);
                // The inner break ends the current group, and the outer check then ends the walk.
                // With expectCount 4 and two groups of three distinct items, all of the first
                // group and one item of the second are taken.
                if (result.size() >= expectCount) break;
            }
            if (result.size() >= expectCount) break;
        }

        if (result.isEmpty()) {
            // No grouped functions, fall back to the head of the user function list.
            installedList = installedList.subList(0, Math.min(installedList.size(), expectCount));
        } else {
            // Copies the set into a new list in its insertion order.
            installedList = new LinkedList<>(result);
        }
        MethodRecorder.o(14471);
        return installedList;
    }

    /**
     * Called on a background thread from convert. UI changes are posted with runOnUiThread, while
     * the icon pack is loaded here on the calling thread.
     */
    private void loadMoreFunctions(ItemViewHolder holder, FunctionLaunch item,
                                   FourIconPackView moreFunctionIcon, View reminderDot) {
        List<FunctionLaunch> installedList = getPreferInstalledFunctionList(MORE_ITEM_SIZE);
        if (installedList.isEmpty()) {
            // With no functions at all, the tile is hidden and loses its listener and tag.
            TaskExecutor.runOnUiThread(() -> hideItem(holder));
            return;
        }
        // This is posted before the icons load, so the tile can become visible before its icons
        // are ready.
        TaskExecutor.runOnUiThread(
                () -> updateReminderDot(holder, item, moreFunctionIcon, reminderDot));
        try {
            // Any Throwable from loading the icons or storing the list on the item is caught and
            // ignored here.
            moreFunctionIcon.loadIcons(installedList);
            item.updateMoreFunList(installedList);
        } catch (Throwable e) {

        }
    }

    /**
     * Renders app_icon_def into a bitmap and wraps it in a BitmapDrawable, so every Glide request
     * shares this one drawable as its placeholder and error image.
     */
    public void loadDefaultImage() {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.app_icon_def);
        mDefaultImage = new BitmapDrawable(mContext.getResources(), ImageUtil.drawableToBitmap(drawable));
    }

    public static void hideItem(ItemViewHolder holder) {
        holder.mItemContent.setVisibility(View.GONE);
        holder.removeItemClickListener();
    }

    @Override
    public void onClick(View v) {
        // The click is recorded before the id check, so even views that are ignored below are
        // recorded.
        EventRecorder.recordViewClick(v, "onClick");
        MethodRecorder.i(14470);
        int viewId = v.getId();
        // Only the icon and the row container are handled. The touch handlers pass mItemContent,
        // which was found by the item_content id.
        if (viewId == R.id.icon || viewId == R.id.item_content) {
            Object tag = v.getTag();
            if (tag instanceof FunctionLaunch) {
                onItemClick((FunctionLaunch) tag);
            }
            // The dot is searched for inside the clicked view, so only rows that contain one reset
            // it. Storing today's day keeps the dot hidden until the interval in updateReminderDot
            // passes again.
            View view = v.findViewById(R.id.icon_reminder_dot);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
                PrefHelpers.putLong("shortcuts_edit_notification_dot_last_click_day", AppUtils.getCurrentDay());
            }
        }
        MethodRecorder.o(14470);
    }

    public void onItemClick(FunctionLaunch item) {
        MethodRecorder.i(14472);
        int position = getItemPosition(item);
        // The manager is told first and the optional listener second; with no listener set, only
        // the manager call happens.
        ShortCutsManager.getInstance(mContext).clickItem(item);
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(position, item);
        }
        MethodRecorder.o(14472);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        MethodRecorder.i(14473);
        mItemClickListener = itemClickListener;
        MethodRecorder.o(14473);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, FunctionLaunch item);
    }

    /**
     * The holder shared by all three row types. Every binding path uses mItemContent without a
     * null check, so each row layout needs an item_content view.
     */
    public static class ItemViewHolder extends BaseViewHolder {
        public LinearLayout mItemContent;
        public TextView mFunctionName;
        public TextView mAppName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mItemContent = itemView.findViewById(R.id.item_content);
            mAppName = itemView.findViewById(R.id.app_name);
            mFunctionName = itemView.findViewById(R.id.function_name);
        }

        /**
         * The item is stored as the container's tag, which onClick reads to find the clicked
         * entry.
         */
        public void setItemClickListener(FunctionLaunch item, View.OnClickListener listener) {
            MethodRecorder.i(14474);
            mItemContent.setOnClickListener(listener);
            mItemContent.setTag(item);
            MethodRecorder.o(14474);
        }

        public void removeItemClickListener() {
            MethodRecorder.i(14475);
            mItemContent.setOnClickListener(null);
            mItemContent.setTag(null);
            MethodRecorder.o(14475);
        }

    }

    public static class ShortCutViewHolder extends ItemViewHolder {

        public FilterImageView mIcon;
        public ITouchStyle mFolmeTouch;

        public ShortCutViewHolder(View itemView) {
            super(itemView);

            mIcon = (FilterImageView) itemView.findViewById(R.id.icon);
        }

        @Override
        public void setItemClickListener(FunctionLaunch item, View.OnClickListener listener) {
            MethodRecorder.i(14477);
            super.setItemClickListener(item, listener);
            // The touch listener consumes the whole gesture, so the click comes from handleTouch
            // on release and not from the normal click path.
            mItemContent.setOnTouchListener((view, motionEvent) -> handleTouch(this, listener, view, motionEvent));
            MethodRecorder.o(14477);
        }

        /**
         * A press applies the icon filter. Cancel or outside clears the color filter on the icon
         * drawable, or on its background when there is no drawable. Release fires the click with
         * mItemContent and then clears the filter the same way. Returning true for every action
         * keeps the rest of the gesture coming to this listener.
         */
        public static boolean handleTouch(ShortCutViewHolder holder, View.OnClickListener listener, View view, MotionEvent motionEvent) {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    holder.mIcon.setFilter();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE: {
                    MethodRecorder.i(11111);
                    Drawable drawable = holder.mIcon.getDrawable();
                    if (drawable == null) {
                        drawable = holder.mIcon.getBackground();
                    }
                    if (drawable != null) {
                        drawable.clearColorFilter();
                    }
                    MethodRecorder.o(11111);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    listener.onClick(holder.mItemContent);
                    MethodRecorder.i(11111);
                    Drawable drawable = holder.mIcon.getDrawable();
                    if (drawable == null) {
                        drawable = holder.mIcon.getBackground();
                    }
                    if (drawable != null) {
                        drawable.clearColorFilter();
                    }
                    MethodRecorder.o(11111);
                    break;
                }
            }
            return true;
        }
    }

    public static class MoreItemViewHolder extends ItemViewHolder {
        public FourIconPackView mIcon;

        public MoreItemViewHolder(View itemView) {
            super(itemView);
            mIcon = (FourIconPackView) itemView.findViewById(R.id.more_function_icon);
        }

        @Override
        public void setItemClickListener(FunctionLaunch item, View.OnClickListener listener) {
            MethodRecorder.i(14522);
            super.setItemClickListener(item, listener);
            mItemContent.setOnTouchListener((view, motionEvent) -> handleTouch(this, listener, view, motionEvent));
            MethodRecorder.o(14522);
        }

        /**
         * Follows the same gesture flow as the shortcut row, but resets the pressed look by
         * clearing mPressed and posting an invalidate so the pack view redraws from any thread.
         */
        public static boolean handleTouch(MoreItemViewHolder holder, View.OnClickListener listener, View view, MotionEvent motionEvent) {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    holder.mIcon.setFilter();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    MethodRecorder.i(2173);
                    holder.mIcon.mPressed = false;
                    holder.mIcon.postInvalidate();
                    MethodRecorder.o(2173);
                    break;
                case MotionEvent.ACTION_UP:
                    listener.onClick(holder.mItemContent);
                    MethodRecorder.i(2173);
                    holder.mIcon.mPressed = false;
                    holder.mIcon.postInvalidate();
                    MethodRecorder.o(2173);
                    break;
            }
            return true;
        }
    }

    public static class GadgetViewHolder extends ItemViewHolder {

        public GadgetClearView mClearButton;
        public FrameLayout mFrameLayout;

        public GadgetViewHolder(View itemView) {
            super(itemView);
            mClearButton = (GadgetClearView) itemView.findViewById(R.id.gadget_clear);
            // Looked up inside the clear view, not inside the row.
            mFrameLayout = mClearButton.findViewById(R.id.qq_frame_top);
            // The gadget touch listener is set once here instead of on each bind. Release runs the
            // clear button's own action, not the adapter's onClick.
            mItemContent.setOnTouchListener((view, motionEvent) -> handleTouch(this, view, motionEvent));
        }

        public static boolean handleTouch(GadgetViewHolder holder, View view, MotionEvent motionEvent) {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    holder.mClearButton.setFilter();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    holder.mClearButton.clearFilter();
                    break;
                case MotionEvent.ACTION_UP:
                    holder.mClearButton.onButtonClick();
                    holder.mClearButton.clearFilter();
                    break;
            }
            return true;
        }
    }
}
