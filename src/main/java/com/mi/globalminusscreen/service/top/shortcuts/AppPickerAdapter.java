/*
 * Supplies one list row per ResolveInfo entry, in list order, for an app picker. Each row shows
 * the entry's label and icon, and checks its radio button when the entry matches the
 * FunctionLaunch given at construction. Each row also gets a ShortcutClickListener that carries
 * this adapter and the entry.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import app.util.ImageUtil;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mi.globalminusscreen.compat.XSpaceUserHandleCompat;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.miui.maml.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util5.GenericWrapper;
import glide.ResolveInfoHolder;

import java.util.List;

public final class AppPickerAdapter extends BaseAdapter {

    public final AppPickerActivity app;
    public final List<ResolveInfo> apps;
    /**
     * Launch that is already chosen. It may be null, and then no row is shown as selected.
     */
    public final FunctionLaunch launch;
    public final GenericWrapper listener;

    public AppPickerAdapter(AppPickerActivity app, List<ResolveInfo> apps, FunctionLaunch launch, GenericWrapper listener) {
        this.app = app;
        this.apps = apps;
        this.launch = launch;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        MethodRecorder.i(14570);
        int size = this.apps.size();
        MethodRecorder.o(14570);
        return size;
    }

    @Override
    public Object getItem(int pos) {
        MethodRecorder.i(14571);
        ResolveInfo resolveInfo = this.apps.get(pos);
        MethodRecorder.o(14571);
        return resolveInfo;
    }

    @Override
    public long getItemId(int pos) {
        MethodRecorder.i(14572);
        MethodRecorder.o(14572);
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        MethodRecorder.i(14573);
        ShortcutItemViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated, then kept in a holder
        // stored as the view's tag. A recycled row reuses that holder.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(com.mi.globalminusscreen.R.layout.shortcuts_setting_apps_item, parent, false);
            viewHolder = new ShortcutItemViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
            viewHolder.title = (TextView) view.findViewById(com.mi.globalminusscreen.R.id.title);
            viewHolder.radioButton = (RadioButton) view.findViewById(com.mi.globalminusscreen.R.id.choose_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ShortcutItemViewHolder) view.getTag();
        }
        ResolveInfo info = (ResolveInfo) getItem(pos);
        // The label is loaded through the activity's package manager. The same text is displayed
        // and compared against the launch name.
        CharSequence labelText = info.loadLabel(this.app.getPackageManager());
        viewHolder.title.setText(labelText);
        // Whether the app's uid belongs to XSpace. This lets two apps with the same label be told
        // apart.
        boolean xsapce = XSpaceUserHandleCompat.isUidBelongtoXSpace(info.activityInfo.applicationInfo.uid);
        // A row is selected only when all of these hold: the launch has no real id (empty or the
        // literal text "null"), was added natively, has a name equal to the label, and has a
        // matching XSpace flag. For example, a launch named Camera with isXspace false marks only
        // the non-XSpace Camera row.
        boolean isSelected = this.launch != null && (TextUtils.isEmpty(this.launch.getId()) || TextUtils.equals(this.launch.getId(), "null")) &&
                this.launch.isNativeAdd() &&
                TextUtils.equals(this.launch.getName(), labelText) &&
                this.launch.isXspace() == xsapce;
        // Both states are set on every bind, so a recycled row never keeps an earlier row's
        // selection.
        viewHolder.title.setSelected(isSelected);
        viewHolder.radioButton.setChecked(isSelected);
        ResolveInfoHolder holder = new ResolveInfoHolder();
        holder.resolveInfo = info;
        ImageUtil.loadWithRadius(holder, viewHolder.icon, 0);
        // A new listener is attached on each bind, so a reused view acts on its current entry.
        view.setOnClickListener(new ShortcutClickListener(0, this, info));
        MethodRecorder.o(14573);
        return view;
    }
}
