/*
 * Backs a fixed nine-slot shortcut grid in a RecyclerView, with one FunctionLaunch per slot and
 * empty placeholders past the end of the list. getItemViewType sorts each position into empty,
 * cleanup gadget or plain icon, and onCreateViewHolder builds the matching holder.
 * onBindViewHolder then fills that holder with an icon, click listeners and an accessibility
 * delegate. Drags reorder items through onItemMove, and leaving edit mode through setEditing saves
 * the order and broadcasts an update. The items list, the editing flag and the click listener are
 * shared with LaunchItemClickListener through public fields.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsTouchListener;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.base.DispatchRunnable;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.ui.interfaces.OnItemMoveListener;
import com.mi.globalminusscreen.ui.widget.GadgetClearView;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import gadget.clear.task.GadgetClearTask;
import app.ads.Strings;
import app.util4.AnimationUtil;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import com.mi.globalminusscreen.R;

public final class LaunchGridAdapter extends RecyclerView.Adapter implements OnItemMoveListener {
    private static final String TAG = "LaunchGridAdapter";
    /**
     * Receives the item clicks that LaunchItemClickListener forwards. It may stay null, in which
     * case those clicks are dropped after tracking.
     */
    public LaunchGridAdapter$OnClickListener clickListener;
    /**
     * onBindViewHolder reads this to show the select marks, and LaunchItemClickListener reads it
     * to choose between launching and forwarding.
     */
    public boolean editing;
    /**
     * Chooses which of two backgrounds an empty slot shows.
     */
    public boolean emptyIconStyle = false;
    /**
     * Launches already reported as shown. contains uses equals, so each equal launch is reported
     * only once for the life of this adapter.
     */
    public final LinkedList<FunctionLaunch> exposedItems = new LinkedList<>();
    public final PAApplication application;
    public final LayoutInflater inflater;
    /**
     * May be null or hold fewer than nine launches; getLaunch turns both cases into empty slots.
     */
    public ArrayList<FunctionLaunch> items;
    public final BitmapDrawable defaultIcon;
    /**
     * Maps the launch's hash code joined with its xspace flag, such as 12345true, to the icon
     * loaded for it. Cloud icons are never stored here.
     */
    public HashMap iconCache;

    public LaunchGridAdapter(PAApplication application, ArrayList<FunctionLaunch> arrayList, boolean emptyIcon) {
        this.application = application;
        this.inflater = LayoutInflater.from(application);
        this.items = arrayList;
        this.emptyIconStyle = emptyIcon;
        this.defaultIcon = org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.toBitmapDrawable(application.getResources().getDrawable(R.drawable.launch_grid_adapter_art_0b3a));
        this.iconCache = new HashMap();
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        MethodRecorder.i(11041);
        Logger2.info(TAG, "onChange from=" + fromPosition + "\tto=" + toPosition);
        // A position at or past the list size is ignored, so dropping a launch onto an empty slot
        // moves nothing.
        if (this.items != null && fromPosition < this.items.size() && toPosition < this.items.size()) {
            FunctionLaunch oldLaunch = this.items.get(fromPosition);
            FunctionLaunch targetLaunch = this.items.get(toPosition);
            if (oldLaunch != null && targetLaunch != null) {
                int i = fromPosition;
                // Adjacent swaps carry the item one step at a time. With [A,B,C,D], moving 1 to 3
                // swaps 1 with 2 and then 2 with 3, which gives [A,C,D,B].
                if (fromPosition < toPosition) {
                    while (i < toPosition) {
                        Collections.swap(this.items, i, i + 1);
                        i++;
                    }
                } else if (fromPosition > toPosition) {
                    for (int i2 = fromPosition; i2 > toPosition; i2--) {
                        Collections.swap(this.items, i2, i2 - 1);
                    }
                }
                // remove takes out the first element equal to oldLaunch, and add puts it at
                // toPosition. When there are no equal duplicates it is already there, so the order
                // stays the same.
                this.items.remove(oldLaunch);
                this.items.add(toPosition, oldLaunch);
                notifyItemMoved(fromPosition, toPosition);
            }
            MethodRecorder.o(11041);
            return;
        }
        MethodRecorder.o(11041);
    }

    public final FunctionLaunch getLaunch(int position) {
        MethodRecorder.i(11042);
        // getItemCount always reports nine slots, so positions past the list end reach this
        // method. The index exception is caught and null is returned, which callers read as an
        // empty slot; with five items, positions 5 to 8 return null.
        try {
            ArrayList<FunctionLaunch> arrayList = this.items;
            FunctionLaunch functionLaunch = arrayList != null ? arrayList.get(position) : null;
            MethodRecorder.o(11042);
            return functionLaunch;
        } catch (Exception e) {
            MethodRecorder.o(11042);
            return null;
        }
    }

    public final void updateItems(ArrayList<FunctionLaunch> arrayList) {
        MethodRecorder.i(11044);
        // The list is kept by reference, so later changes the caller makes to it show up in the
        // grid.
        this.items = arrayList;
        // No notify method is called here. The adapter only queues, on the main thread, a
        // DispatchRunnable built with itself and 16, which notifies the data change.
        TaskExecutor.post(new DispatchRunnable(this, 16));
        MethodRecorder.o(11044);
    }

    @Override
    public final int getItemCount() {
        MethodRecorder.i(11040);
        MethodRecorder.o(11040);
        // The count stays at nine whatever the list size; positions with no launch bind as empty
        // slots.
        return 9;
    }

    @Override
    public final long getItemId(int position) {
        MethodRecorder.i(11043);
        MethodRecorder.o(11043);
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        MethodRecorder.i(11037);
        FunctionLaunch launch = getLaunch(position);
        // 999 marks an empty slot, 101 a launch whose action GadgetClearView counts as cleanup,
        // and 100 any other launch. onCreateViewHolder maps these codes back to holder classes.
        if (launch == null) {
            MethodRecorder.o(11037);
            return 999;
        } else if (GadgetClearView.isCleanupAction(launch.getActionName())) {
            MethodRecorder.o(11037);
            return 101;
        } else {
            MethodRecorder.o(11037);
            return 100;
        }
    }

    public final void setEditing(boolean edit) {
        MethodRecorder.i(11047);
        // Returning on an unchanged value skips a full rebind and keeps the list from being saved
        // and broadcast twice.
        if (this.editing == edit) {
            MethodRecorder.o(11047);
            return;
        }
        this.editing = edit;
        // A full rebind shows or hides every select mark, because onBindViewHolder reads editing.
        notifyDataSetChanged();
        // Only leaving edit mode saves the order built by drags and then sends the update
        // broadcast with false.
        if (!this.editing) {
            ShortCutsHelper instance = ShortCutsHelper.getInstance();
            ArrayList<FunctionLaunch> arrayList = this.items;
            PAApplication pAApplication = this.application;
            instance.saveUserFuncList(pAApplication, arrayList);
            MethodRecorder.i(14424);
            ShortCutsHelper.sendUpdateBroadcast(pAApplication, false);
            MethodRecorder.o(14424);
        }
        MethodRecorder.o(11047);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LaunchViewHolder holder = (LaunchViewHolder) viewHolder;
        MethodRecorder.i(11039);
        FunctionLaunch launch = getLaunch(position);
        // An empty slot gets only a background image and a hidden select mark; no listeners are
        // attached to it.
        if (launch == null) {
            MethodRecorder.i(11052);
            int background = this.emptyIconStyle ? R.drawable.launch_grid_adapter_art_0b40 : R.drawable.launch_grid_adapter_art_0b41;
            org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.showDrawableRes(holder.iconView, background);
            holder.selectView.setVisibility(View.INVISIBLE);
            MethodRecorder.o(11052);
            MethodRecorder.o(11039);
            return;
        }
        // The select mark's description follows its selected state, with one string for each case.
        if (holder.selectView.isSelected()) {
            holder.selectView.setContentDescription(this.application.getString(R.string.picker_item_btn_add));
        } else {
            holder.selectView.setContentDescription(this.application.getString(R.string.launch_grid_selected));
        }
        // GONE outside editing removes the mark from the layout, unlike the INVISIBLE used for
        // empty slots.
        holder.selectView.setVisibility(this.editing ? View.VISIBLE : View.GONE);
        // Type 0 forwards taps on the select mark to clickListener whether or not editing is on.
        holder.selectView.setOnClickListener(new LaunchItemClickListener(this, position, launch, 0));
        AnimationUtil.addTouchAnimation(holder.selectView, holder.iconView, holder.selectView);
        if (holder instanceof GadgetLaunchViewHolder) {
            GadgetLaunchViewHolder gadgetHolder = (GadgetLaunchViewHolder) holder;
            GadgetClearView gadgetView = gadgetHolder.gadgetView;
            gadgetView.bindLaunch(launch, position, true);
            MethodRecorder.i(11073);
            // On the main thread the styled icon is loaded by a task instead of inline
            if (TaskExecutor.isMainThread()) {
                TaskExecutor.runInBackground(new GadgetClearTask(gadgetView, 1));
            } else {
                gadgetView.loadStyledIcon();
            }
            MethodRecorder.o(11073);
            gadgetView.setLevelDrawables(this.application.getResources().getDimensionPixelOffset(R.dimen.dp_56),
                    this.application.getResources().getDimensionPixelOffset(R.dimen.dp_56));
            // Type 1 forwards gadget taps only while editing; outside editing this listener only
            // tracks the tap.
            gadgetView.setOnClickListener(new LaunchItemClickListener(this, position, launch, 1));
            gadgetView.setOnTouchListener(new NewsTouchListener(4, this, gadgetHolder));
            gadgetView.setAccessibilityDelegate(new LaunchAccessibilityDelegate(0, launch));
        } else {
            MethodRecorder.i(11051);
            // The cache key is the hash code text followed by the xspace flag, so the normal and
            // xspace forms of one launch get separate entries.
            String hash = String.valueOf(launch.hashCode());
            Drawable cachedIcon;
            if (!TextUtils.isEmpty(hash) && !"null".equals(hash)
                    && (cachedIcon = (Drawable) this.iconCache.get(Strings.newBuilderFrom(hash).append(launch.isXspace()).toString())) != null) {
                holder.iconView.setImageDrawable(cachedIcon);
                MethodRecorder.o(11051);
            } else {
                // An xspace launch with a package name always takes the tile path, even when it is
                // marked as a cloud icon.
                boolean xspaceApp = launch.isXspace() && !TextUtils.isEmpty(launch.getPackageName());
                if (launch.isCloudIcon() && !xspaceApp) {
                    // A cloud icon loads from its URL, with the default icon as both placeholder
                    // and error image, and it is not cached.
                    org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.loadImageWithDrawables(launch.getDrawableUrl(), holder.iconView,
                            this.defaultIcon, this.defaultIcon);
                } else {
                    Drawable icon = org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.getTileIcon(this.application,
                            launch.getClassName(), launch.getPackageName(), launch.getDrawableId(), launch.isXspace());
                    if (icon != null) {
                        holder.iconView.setImageDrawable(icon);
                    }
                    // The result is cached even when it is null. A null lookup counts as a miss,
                    // so such launches are looked up again on every bind.
                    if (!TextUtils.isEmpty(hash) && !"null".equals(hash)) {
                        this.iconCache.put(Strings.newBuilderFrom(hash).append(launch.isXspace()).toString(), icon);
                    }
                }
                MethodRecorder.o(11051);
            }
            // The three-argument constructor sets type 2: it launches outside editing and forwards
            // to clickListener during editing.
            holder.iconView.setOnClickListener(new LaunchItemClickListener(this, launch, position));
            // Each launch is reported as shown once, however often its slot is rebound.
            if (!this.exposedItems.contains(launch)) {
                TrackReporter.trackGetAppsShortcutShow(launch);
                this.exposedItems.add(launch);
            }
            holder.iconView.setAccessibilityDelegate(new LaunchAccessibilityDelegate(1, launch));
        }
        MethodRecorder.o(11039);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MethodRecorder.i(11038);
        // Empty slots reuse the plain item layout but get their own holder class and view type, so
        // RecyclerView keeps them in a separate pool from launch slots.
        if (viewType == 101) {
            GadgetLaunchViewHolder gadgetLaunchViewHolder = new GadgetLaunchViewHolder(this, this.inflater.inflate(R.layout.layout_setting_launch_grid_gadget_item, parent, false));
            MethodRecorder.o(11038);
            return gadgetLaunchViewHolder;
        } else if (viewType == 999) {
            EmptyLaunchViewHolder emptyLaunchViewHolder = new EmptyLaunchViewHolder(this, this.inflater.inflate(R.layout.layout_setting_launch_grid_item, parent, false));
            MethodRecorder.o(11038);
            return emptyLaunchViewHolder;
        } else {
            LaunchViewHolder launchViewHolder = new LaunchViewHolder(this, this.inflater.inflate(R.layout.layout_setting_launch_grid_item, parent, false));
            MethodRecorder.o(11038);
            return launchViewHolder;
        }
    }
}
