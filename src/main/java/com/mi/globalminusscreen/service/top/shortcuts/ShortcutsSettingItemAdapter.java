/*
 * Binds the setting list's ShortcutsSettingItem rows, with seven layouts registered for item types
 * 0 to 6. convert sets the title for every type. Only types 1 to 4 also get an icon, a selection
 * marker, a one-time show event, a click listener and an accessibility delegate. Glide loads the
 * icon from a cloud URL, or for xspace apps from a model built from id, package, drawable id and
 * class. The marker reads the selected count from selectedAdapter and shows the disabled image at
 * nine.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import app.util.ImageUtil;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.clicks.MultiActionClickListener;
import app.util4.AnimationUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItem;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.ui.adapter.LaunchGridAdapter;
import com.miui.ixnefen.block.core.MethodRecorder;
import glide.ModelKey;
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

public class ShortcutsSettingItemAdapter extends BaseMultiItemQuickAdapter {
    public static final int DEFAULT_INDEX = 0;
    public final Context context;
    public final ShortcutsTag listener;
    /**
     * Built once in the constructor and shared by every Glide load as both placeholder and error
     * image.
     */
    public final BitmapDrawable placeholderIcon;
    /**
     * Computed once at construction from the default locale, so a later locale change is not
     * reflected here.
     */
    public final boolean isRtl;
    /**
     * When false, markers are set INVISIBLE rather than GONE, so the row keeps their space.
     */
    public boolean isEditing = false;
    /**
     * Source of the selected count for the marker. When null, the count is taken as zero.
     */
    public LaunchGridAdapter selectedAdapter;

    /**
     * Entries already reported as shown. contains uses equals, and the list lasts as long as the
     * adapter, so rebinding a row does not report it again.
     */
    public final LinkedList trackedFunctions = new LinkedList();

    public ShortcutsSettingItemAdapter(Context context, LinkedList data, ShortcutsTag listener) {
        super(data);
        this.context = context;
        addItemType(0, R.layout.shortcut_setting_item_key_template);
        addItemType(1, R.layout.shortcuts_setting_group_start_item_view);
        addItemType(2, R.layout.shortcuts_setting_group_mid_item_view);
        addItemType(3, R.layout.shortcuts_setting_group_end_item_view);
        addItemType(4, R.layout.shortcut_setting_item_header_template);
        addItemType(5, R.layout.shortcuts_setting_item_divider_template);
        addItemType(6, R.layout.shortcuts_setting_item_footer_template);
        this.listener = listener;
        placeholderIcon = new BitmapDrawable(context.getResources(), ImageUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.minus_page_default_icon)));
        // 1 is View.LAYOUT_DIRECTION_RTL.
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    @Override
    public final void convert(BaseViewHolder helper, Object itemObj) {
        ShortcutsSettingItem s_Item = (ShortcutsSettingItem) itemObj;
        MethodRecorder.i(14703);

        TextView title = helper.findView(R.id.shortcut_title);
        // findView can return null when a row's layout lacks the view, so each lookup is checked.
        if (title != null) {
            title.setText(s_Item.getTitle());
            if (isRtl) {
                title.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }

        // Types 0, 5 and 6 fall to default and get only the title set above.
        switch (s_Item.getItemType()) {
            case 1:
            case 2:
            case 3:
            case 4:
                View[] views = new View[]{helper.itemView};
                MethodRecorder.i(15758);
                AnimationUtil.addTouchAnimation(helper.itemView, views);
                MethodRecorder.o(15758);
                FunctionLaunch functionsItem = s_Item.getFunc();
                ImageView imageView = helper.findView(R.id.shortcut_icon);
                if (imageView != null) {
                    // An entry counts as xspace here only when it also has a non-empty package
                    // name. For example, xspace true with package "a" goes to the local-model
                    // branch even when a cloud icon exists.
                    boolean xspace = functionsItem.isXspace() && !TextUtils.isEmpty(functionsItem.getPackageName());

                    if (functionsItem.isCloudIcon() && !xspace) {
                        Glide.with(imageView).load(functionsItem.getDrawableUrl()).placeholder(placeholderIcon).error(placeholderIcon).into(imageView);
                    } else {
                        String uri = ImageLoadHelpers.shortcutIconModel(functionsItem.getId(),
                                functionsItem.getPackageName(), functionsItem.getDrawableId(),
                                functionsItem.getClassName(), true, functionsItem.isXspace());
                        ModelKey model = new ModelKey(context, uri);
                        Glide.with(imageView).load(model).placeholder(placeholderIcon).error(placeholderIcon).into(imageView);
                    }
                }

                ImageView checker = helper.findView(R.id.shortcut_icon_choice);
                if (checker != null) {
                    if (isEditing) {
                        checker.setVisibility(View.VISIBLE);

                        int len = 0;
                        if (selectedAdapter != null) {
                            MethodRecorder.i(11050);
                            ArrayList functions = selectedAdapter.items;
                            if (functions != null) {
                                len = functions.size();
                            }
                            MethodRecorder.o(11050);
                        }

                        // Nine matches the cap in ShortCutsSettingActivity.addFunction, so a full
                        // selection shows the disabled marker.
                        if (len == 9) {
                            checker.setImageResource(R.drawable.ic_shortcuts_choice_disabled);
                        } else {
                            checker.setImageResource(R.drawable.shortcut_icon_choice);
                        }
                    } else {
                        checker.setVisibility(View.INVISIBLE);
                    }
                }

                if (!trackedFunctions.contains(functionsItem)) {
                    TrackReporter.trackGetAppsShortcutShow(functionsItem);
                    trackedFunctions.add(functionsItem);
                }

                View view = helper.itemView;
                MethodRecorder.i(14706);
                // A new listener is built on every bind, and only when the row has an entry and a
                // context.
                if (s_Item.getFunc() != null && context != null) {
                    FunctionLaunch clickFunc = s_Item.getFunc();
                    view.setOnClickListener(new MultiActionClickListener(this, clickFunc, s_Item, context, 4));
                    MethodRecorder.o(14706);
                } else {
                    MethodRecorder.o(14706);
                }

                ShortcutsAccessibilityDelegate delegate = new ShortcutsAccessibilityDelegate(this, s_Item, DEFAULT_INDEX);
                helper.itemView.setAccessibilityDelegate(delegate);
                break;

            default:
                break;
        }

        MethodRecorder.o(14703);
    }
}
