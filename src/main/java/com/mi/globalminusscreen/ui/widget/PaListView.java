/*
 * Shows quick-start function groups as a vertical stack. setAdapter keeps one LayoutHolder per
 * group, aligned by index with the child views, sets each group's title and lets the holder lay
 * its launches out in rows of five. Launches already present in the grid adapter's items are left
 * out, so setGridAdapter must run before binding for that filter to apply. Names and icons load
 * through TaskExecutor on background threads, and text is cached in iconCache by key. Each
 * TextView's tag holds the key it currently expects, so StringResolveTask drops late results for
 * an old key. updateGroup rebinds one group in place after setAdapter.
 */
package com.mi.globalminusscreen.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.j_2;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.top.shortcuts.QuickStartAdapter;
import com.mi.globalminusscreen.ui.adapter.LaunchGridAdapter;
import com.mi.globalminusscreen.utiltools.model.FunctionLaunch;
import com.mi.globalminusscreen.utiltools.model.QuickStartFunctionGroup;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import gc.IconLoadTask;
import gc.IconLruCache;
import gc.TextSetTask;

import hc.IconTintHelper;
import hc.ImageUtils;
import app.util4.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class PaListView extends LinearLayout {
    public static final int defaultIndex = 0;
    public LayoutInflater inflater;
    public com.mi.globalminusscreen.ui.adapter.GroupAdapter adapter;
    public LaunchGridAdapter gridAdapter;
    public PaListView.OnClickListener listener;
    /**
     * Index i holds the holder whose rootView is child i; setAdapter trims and grows both
     * together.
     */
    public ArrayList<PaListView.LayoutHolder> holders;
    /**
     * Here it caches resolved text strings keyed by name or resource key; loadText reads it and
     * StringResolveTask fills it.
     */
    public IconLruCache iconCache;
    public float alpha;
    public float uninstallAlpha;

    public PaListView(Context context) {
        this(context, (AttributeSet)null);
    }

    public PaListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(11)
    public PaListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflater = LayoutInflater.from(context);
        this.holders = new ArrayList();
        // The budget is a fifth of the heap limit; a 268,435,456-byte limit gives 53,687,091.
        int maxSize = (int)Runtime.getRuntime().maxMemory() / 5;
        this.iconCache = new IconLruCache(maxSize);
        // getFraction with base and parent base 1 returns the raw fraction, for example 0.5 for
        // 50%.
        this.alpha = context.getResources().getFraction(R.fraction.function_launch_icon_alpha, 1, 1);
        this.uninstallAlpha = context.getResources().getFraction(R.fraction.function_launch_icon_uninstall_alpha, 1, 1);
    }

    /**
     * A null adapter, or one with null or empty data, removes every child view.
     */
    public void setAdapter(com.mi.globalminusscreen.ui.adapter.GroupAdapter adapter) {
        this.adapter = adapter;
        if (this.adapter != null && this.adapter.datas != null && !this.adapter.datas.isEmpty()) {
            Log.i("PaListView", "mAdapter.getDatas()=" + this.adapter.datas + ",getChildCount()=" + this.getChildCount());
            // The first test is implied by the second, so this runs only when there are more
            // children than groups; with 3 groups and 5 children, children 3 and 4 are removed and
            // holders shrinks to 3.
            if (this.adapter.datas.size() <= this.getChildCount() && this.adapter.datas.size() < this.getChildCount()) {
                this.removeViews(this.adapter.datas.size(), this.getChildCount() - this.adapter.datas.size());

                while(this.holders.size() > this.adapter.datas.size()) {
                    this.holders.remove(this.holders.size() - 1);
                }
            }

            for(int i = 0; i < this.adapter.datas.size(); ++i) {
                PaListView.LayoutHolder holder;
                // A holder at index i is reused; otherwise one is inflated from the adapter's
                // layoutId and appended, keeping holders in step with i.
                if (this.holders.size() - 1 >= i) {
                    holder = (PaListView.LayoutHolder)this.holders.get(i);
                } else {
                    holder = new PaListView.LayoutHolder(this.getContext(), this.inflater.inflate(this.adapter.layoutId, this, false), i);
                    this.holders.add(holder);
                }

                Object data = this.adapter.datas.get(i);
                // Group titles are resolved against the settings activity that hosts the adapter
                QuickStartAdapter quickStartAdapter = (QuickStartAdapter)this.adapter;
                QuickStartFunctionGroup group = (QuickStartFunctionGroup)data;
                String title = j_2.b(quickStartAdapter.this$1.this$0, group.getTitle());
                ((TextView)holder.findViewCached(R.id.quick_start_title)).setText(title);
                holder.bindItems(group.getGroupSet());
                View holderView = holder.rootView;
                // Reused holders are already attached, and adding a view that has a parent would
                // throw IllegalStateException.
                if (holderView.getParent() == null) {
                    Log.i("PaListView", "addView i=" + i);
                    this.addView(holderView);
                }
            }

        } else {
            this.removeAllViews();
        }
    }

    /**
     * Only stores the adapter; the notify flag is not used and nothing is rebound.
     */
    public void setGridAdapter(LaunchGridAdapter gridAdapter, boolean notify) {
        this.gridAdapter = gridAdapter;
    }

    public void setListener(PaListView.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing without an adapter, without data or with an index out of range; it also expects
     * holders to have an entry at that index from an earlier setAdapter.
     */
    public final void updateGroup(int index) {
        if (this.adapter == null) {
            return;
        }

        List datas = this.adapter.datas;
        QuickStartFunctionGroup group = (QuickStartFunctionGroup)(datas != null && index >= 0 && index < datas.size() ? this.adapter.datas.get(index) : null);
        if (group != null) {
            ((PaListView.LayoutHolder)this.holders.get(index)).bindItems(group.getGroupSet());
        }

    }

    /**
     * View state for one group: its root, a per-id cache of looked-up views and the launch
     * container that bindItems fills.
     */
    public final class LayoutHolder {
        public View rootView;
        public SparseArray<View> views;
        public Context context;
        public LinearLayout container;
        public int position;

        public LayoutHolder(Context context, View rootView, int position) {
            this.context = context;
            this.views = new SparseArray();
            this.rootView = rootView;
            this.position = position;
        }

        /**
         * A hit returns the cached view; a miss is looked up and stored. A null result is stored
         * too, so missing ids are looked up again each time. The unchecked cast trusts the
         * caller's type.
         */
        public final <T extends View> T findViewCached(int id) {
            View view = (View)this.views.get(id);
            if (view == null) {
                view = this.rootView.findViewById(id);
                this.views.put(id, view);
            }

            return (T) view;
        }

        /**
         * Maps a flat slot to rows of five: slot 7 is row 1, column 2. Slots past the existing
         * rows or columns give null.
         */
        public final View getChildItemView(int position) {
            int row = position / 5;
            if (row >= 0 && row < this.container.getChildCount()) {
                LinearLayout rowView = (LinearLayout)this.container.getChildAt(row);
                int column = position % 5;
                return column >= 0 && column < rowView.getChildCount() ? rowView.getChildAt(column) : null;
            } else {
                return null;
            }
        }

        /**
         * Builds the list of launches to show, resizes the container to whole rows, then fills or
         * blanks each slot. With no context or no launches it shows the empty text instead.
         */
        public final void bindItems(TreeSet<FunctionLaunch> launches) {
            this.container = (LinearLayout)this.findViewCached(R.id.launch_container);
            TextView emptyView = (TextView)this.findViewCached(R.id.launch_item_empty_tv);
            ArrayList<FunctionLaunch> datas = null;
            if (this.context != null && launches != null && !launches.isEmpty()) {
                datas = new ArrayList();
                Iterator i$ = launches.iterator();

                // Skip launches the grid adapter already shows
                while(i$.hasNext()) {
                    FunctionLaunch item = (FunctionLaunch)i$.next();
                    boolean contains = false;
                    // A launch counts as already shown only if a grid item has the same id and the
                    // same isXspace flag; with no grid adapter nothing is filtered.
                    if (item != null && PaListView.this.gridAdapter != null && PaListView.this.gridAdapter.items != null) {
                        Iterator i$1 = PaListView.this.gridAdapter.items.iterator();

                        while(i$1.hasNext()) {
                            FunctionLaunch data = (FunctionLaunch)i$1.next();
                            if (TextUtils.equals(data.getId(), item.getId()) && data.isXspace() == item.isXspace()) {
                                contains = true;
                                break;
                            }
                        }
                    }

                    if (!contains) {
                        datas.add(item);
                    }
                }
            }

            if (datas != null && !datas.isEmpty()) {
                this.container.setVisibility(0);
                emptyView.setVisibility(8);
                int count = datas.size();
                // Rounds up to whole rows: 12 launches need 3 rows, 10 need 2.
                int layoutNum = count % 5 == 0 ? count / 5 : count / 5 + 1;
                Log.i("PaListView", "setItems layoutNum is " + layoutNum);
                int childCount = this.container.getChildCount();
                // Extra rows are removed from the end and missing rows are inflated and appended,
                // so the container ends with exactly layoutNum rows.
                if (layoutNum < childCount) {
                    this.container.removeViews(layoutNum, childCount - layoutNum);
                } else {
                    for(int i = 0; i < layoutNum - childCount; ++i) {
                        this.container.addView(PaListView.this.inflater.inflate(R.layout.launch_list_item, this.container, false));
                    }
                }

                // Walks every slot of the full rows, so the tail of the last row is blanked: with
                // 12 launches, slots 12 to 14 are cleared.
                for(int i = 0; i < layoutNum * 5; ++i) {
                    FunctionLaunch data = null;
                    if (i >= 0 && i < datas.size()) {
                        data = (FunctionLaunch)datas.get(i);
                    }

                    if (data == null) {
                        View view = this.getChildItemView(i);
                        if (view != null && i != 5) {
                            Log.i("PaListView", "bindEmptyView position=" + i);
                            ImageView icon = (ImageView)view.findViewById(R.id.item_icon);
                            ImageView remove = (ImageView)view.findViewById(R.id.item_remove_icon);
                            TextView initLetter = (TextView)view.findViewById(R.id.item_app_name);
                            TextView desc = (TextView)view.findViewById(R.id.item_name);
                            // Clearing listeners, texts and the image keeps a reused slot from
                            // showing or launching a previous launch.
                            view.setOnClickListener(null);
                            desc.setText("");
                            initLetter.setText("");
                            remove.setVisibility(4);
                            remove.setOnClickListener(null);
                            icon.setImageResource(0);
                        }

                        Log.i("PaListView", "item null position=" + i);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("item position=").append(i).append("\t ").append(data.getName()).append(",").append(data.getAppName());
                        Log.i("PaListView", sb.toString());
                        View view = this.getChildItemView(i);
                        if (view != null) {
                            // A fresh ItemHolder per slot looks its views up again on every bind.
                            PaListView.ItemHolder holder = new PaListView.ItemHolder(view);
                            if (data.isCloudIcon()) {
                                // An empty tag set before the direct text makes any pending string
                                // lookup for an earlier key fail its tag check, so it cannot
                                // overwrite this text.
                                if (data.isCloudWeblink()) {
                                    holder.nameView.setTag("");
                                    holder.appNameView.setTag("");
                                    holder.nameView.setText(data.getName());
                                    holder.appNameView.setText(data.getParentName());
                                } else {
                                    PaListView.loadText(PaListView.this, holder.nameView, data.getName());
                                    // For an installed package the app label comes from AppUtils;
                                    // otherwise the parent name is resolved like other text.
                                    if (data.isInstalled(PAApplication.instance)) {
                                        holder.appNameView.setTag("");
                                        holder.appNameView.setText(AppUtils.getAppName(this.context, data.getPackageName()));
                                    } else {
                                        PaListView.loadText(PaListView.this, holder.appNameView, data.getParentName());
                                    }
                                }
                            } else {
                                PaListView.loadText(PaListView.this, holder.nameView, data.getName());
                                PaListView.loadText(PaListView.this, holder.appNameView, data.getParentName());
                            }

                            // Colours are reset on each bind because the slot may have been used
                            // by another launch.
                            holder.nameView.setTextColor(this.context.getResources().getColor(R.color.fl_title));
                            holder.appNameView.setTextColor(this.context.getResources().getColor(R.color.fl_subtitle));
                            holder.removeIcon.setVisibility(0);
                            holder.removeIcon.setSelected(true);
                            holder.removeIcon.setContentDescription(this.context.getString(R.string.pa_picker_home_btn_add));
                            // The remove icon is the only click target set here; its listener gets
                            // this holder and the launch.
                            holder.removeIcon.setOnClickListener(new LaunchClickListener(this, data));
                            IconTintHelper.apply(holder.removeIcon, holder.icon, holder.removeIcon);
                            if (this.context != null) {
                                TaskExecutor.runInBackground(new LaunchInfo(PaListView.this, data, this.context, holder));
                            }
                            // A local drawable id wins, and its cache key combines id, package,
                            // drawable id and isXspace. Otherwise a cloud icon loads from its URL,
                            // and with neither the image is not touched.
                            if (data.getDrawableId() != 0) {
                                String key = ImageUtils.buildKey(true, data.getId(), data.getPackageName(), data.getDrawableId(), data.isXspace(), "");
                                TaskExecutor.runInBackground(new IconLoadTask(this, key, holder));
                            } else if (data.isCloudIcon()) {
                                ImageUtils.loadUrl(data.getDrawableUrl(), holder.icon);
                            }
                        }
                    }
                }

            } else {
                // Also reached when filtering leaves no launch, so a group whose launches are all
                // in the grid shows the empty text.
                this.container.setVisibility(8);
                emptyView.setVisibility(0);
            }
        }
    }

    public static final class ItemHolder {
        public View root;
        public ImageView icon;
        public ImageView removeIcon;
        public TextView appNameView;
        public TextView nameView;

        public ItemHolder(View root) {
            this.root = root;
            this.icon = (ImageView)root.findViewById(R.id.item_icon);
            this.removeIcon = (ImageView)root.findViewById(R.id.item_remove_icon);
            this.appNameView = (TextView)root.findViewById(R.id.item_app_name);
            this.nameView = (TextView)root.findViewById(R.id.item_name);
        }
    }

    /**
     * The tag is set before any lookup so the newest key wins. A cached non-empty value is posted
     * to the main thread; otherwise resolution runs in the background. A null view or empty key
     * leaves the view untouched.
     */
    public static void loadText(PaListView paListView, TextView textView, String key) {
        if (textView != null && !TextUtils.isEmpty(key)) {
            textView.setTag(key);
            String text = (String)paListView.iconCache.get(key);
            if (!TextUtils.isEmpty(text)) {
                TaskExecutor.runOnMain(new TextSetTask(textView, text));
            } else {
                TaskExecutor.runInBackground(paListView.new StringResolveTask(textView, key));
            }

        }
    }

    public interface OnClickListener {
        void onLaunchClick(FunctionLaunch launch);
    }

    /**
     * Resolves a key into display text off the main thread, caches it and posts it back to the
     * view.
     */
    public final class StringResolveTask implements Runnable {
        public TextView textView;
        public String key;

        public StringResolveTask(TextView textView, String key) {
            this.textView = textView;
            this.key = key;
        }

        @Override
        public final void run() {
            PAApplication app = PAApplication.instance;
            String resource = this.key;
            // Treat the key as a string resource name when one exists
            if (app != null && !TextUtils.isEmpty(resource)) {
                // getIdentifier returns 0 when no string resource has that name, and the second
                // test can never be true here. So only a found id replaces the key, and an unknown
                // key is shown as the text itself.
                int resId = app.getResources().getIdentifier(resource, "string", app.getPackageName());
                if (resId > 0 || TextUtils.isEmpty(resource)) {
                    resource = app.getResources().getString(resId);
                }
            } else {
                // Without an application instance the result is null, which empties the text if
                // the tag still matches.
                resource = null;
            }

            String key = this.key;
            String result = resource;
            // Fills the cache only when no non-empty value is stored, so a value put by another
            // task is kept.
            if (TextUtils.isEmpty((String)PaListView.this.iconCache.get(key))) {
                PaListView.this.iconCache.put(key, resource);
            }

            TaskExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    // Sets the text only if the view still expects this key; a view rebound in the
                    // meantime keeps its newer text.
                    if (TextUtils.equals(StringResolveTask.this.textView.getTag().toString(), StringResolveTask.this.key)) {
                        StringResolveTask.this.textView.setText(result);
                    }

                }
            });
        }
    }
}
