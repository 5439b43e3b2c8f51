/*
 * Dispatches a click by the integer type code fixed at construction. Code 0 sends the app picked
 * in AppPickerActivity back to that activity's caller as a FunctionLaunch extra, then finishes the
 * activity. Code 1 and every other code open the string data through WebUtils, using the context
 * of one of two recommendation adapters. Target and data are cast according to the code, so each
 * constructor call must pair its type with objects of the matching classes.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import app.callback.HostCallback;
import app.util4.Logger2;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.compat.XSpaceUserHandleCompat;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedNativeHotAdapter;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.web.WebUtils;
import com.miui.ixnefen.record.EventRecorder;

/**
 * Click listener shared by several views; {@link #type} selects the action.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object data;

    public ActionClickListener(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        Object clickData = this.data;
        Object clickTarget = this.target;
        int clickType = this.type;
        // This runs before the switch, so every click is passed to EventRecorder whatever its
        // type.
        EventRecorder.recordViewClick(view, "onClick");
        switch (clickType) {
            case 0: {
                // hand the picked app back to the caller of the picker
                HostCallback callback = ((AppPickerAdapter) clickTarget).listener;
                ResolveInfo info = (ResolveInfo) clickData;
                AppPickerActivity activity = (AppPickerActivity) callback.host;
                Intent intent = activity.getIntent();
                Bundle bundle = new Bundle();
                FunctionLaunch launch;
                // A null ResolveInfo still produces a result, with null stored under the key, so
                // the caller must handle an empty selection.
                if (info == null) {
                    launch = null;
                } else {
                    String packageName = info.activityInfo.packageName;
                    launch = new FunctionLaunch();
                    launch.setClassName(info.activityInfo.name);
                    launch.setDrawableId(-1);
                    launch.setName(AppUtils.getAppName(activity, packageName));
                    launch.setPackageName(packageName);
                    launch.setParentName(activity.getResources().getString(R.string.shortcuts_group_apps));
                    launch.setNativeAdd(true);
                    // The xspace flag is decided from the uid in the app's ApplicationInfo, not
                    // from the package name.
                    launch.setXspace(XSpaceUserHandleCompat.isUidBelongtoXSpace(info.activityInfo.applicationInfo.uid));
                }
                bundle.putParcelable("key_function_selected", launch);
                intent.putExtras(bundle);
                // -1 equals Activity.RESULT_OK, so the caller sees success even when the launch is
                // null.
                activity.setResult(-1, intent);
                activity.finish();
                return;
            }
            case 1:
                Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onClick");
                WebUtils.INSTANCE.start(((AppRecommendedHotAdapter) clickTarget).getContext(), (String) clickData);
                return;
            // Any type other than 0 or 1 lands here and casts the target to the native adapter.
            default:
                Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onClick");
                WebUtils.INSTANCE.start(((AppRecommendedNativeHotAdapter) clickTarget).getContext(), (String) clickData);
                return;
        }
    }
}
