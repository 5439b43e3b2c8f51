/*
 * Handles clicks for the app-picker rows and the recommended-apps adapters, picking the action by
 * type. For type 0, the ResolveInfo argument becomes a FunctionLaunch with class, package, app
 * name, parent label, a native-add flag and an xspace flag taken from the uid. That entry is
 * stored under key_function_selected in the picker activity's own intent, and the activity
 * finishes with RESULT_OK. ShortCutsSettingActivity.onActivityResult reads that key. Every other
 * type passes the string argument to WebUtils.start with the adapter's context.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import app.util5.GenericWrapper;
import app.util4.Logger2;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.compat.XSpaceUserHandleCompat;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedNativeHotAdapter;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.web.WebUtils;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

// Click listener shared by several adapters; the type selects the action
public final class ShortcutClickListener implements View.OnClickListener {
    /**
     * Type 0 expects an AppPickerAdapter target and a ResolveInfo argument. Type 1 expects an
     * AppRecommendedHotAdapter, and any other value an AppRecommendedNativeHotAdapter. target and
     * argument are cast to match, so a mismatched pair throws ClassCastException.
     */
    public final int type;
    public final Object target;
    public final Object argument;

    public ShortcutClickListener(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        Object argument = this.argument;
        Object target = this.target;
        int type = this.type;
        EventRecorder.recordViewClick(view, "onClick");
        switch (type) {
            case 0: {
                MethodRecorder.i(14708);
                AppPickerAdapter adapter = (AppPickerAdapter) target;
                ResolveInfo info = (ResolveInfo) argument;
                GenericWrapper callback = adapter.listener;
                MethodRecorder.i(14372);
                // The picker activity is reached through the target of the adapter's listener
                // wrapper.
                AppPickerActivity activity = (AppPickerActivity) callback.target;
                MethodRecorder.i(14714);
                Intent intent = activity.getIntent();
                Bundle bundle = new Bundle();
                MethodRecorder.i(14715);
                FunctionLaunch launch;
                // A null info still produces a result, with a null launch. addFunction then
                // returns false for it.
                if (info == null) {
                    MethodRecorder.o(14715);
                    launch = null;
                } else {
                    String packageName = info.activityInfo.packageName;
                    launch = new FunctionLaunch();
                    launch.setClassName(info.activityInfo.name);
                    launch.setDrawableId(-1);
                    launch.setName(AppUtils.getAppName(activity, packageName));
                    launch.setPackageName(packageName);
                    launch.setParentName(activity.getResources().getString(R.string.shortcuts_apps_parent));
                    launch.setNativeAdd(true);
                    // The xspace flag comes from the uid of the app that owns the resolved
                    // activity.
                    launch.setXspace(XSpaceUserHandleCompat.isUidBelongtoXSpace(info.activityInfo.applicationInfo.uid));
                    MethodRecorder.o(14715);
                }
                bundle.putParcelable("key_function_selected", launch);
                intent.putExtras(bundle);
                MethodRecorder.o(14714);
                // -1 is Activity.RESULT_OK, which onActivityResult requires before it reads the
                // extra.
                activity.setResult(-1, intent);
                activity.finish();
                MethodRecorder.o(14372);
                MethodRecorder.o(14708);
                return;
            }
            case 1: {
                MethodRecorder.i(14795);
                Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onClick");
                WebUtils.INSTANCE.start(((AppRecommendedHotAdapter) target).getContext(), (String) argument);
                MethodRecorder.o(14795);
                return;
            }
            // Reached by every type other than 0 and 1.
            default: {
                MethodRecorder.i(14788);
                Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onClick");
                WebUtils.INSTANCE.start(((AppRecommendedNativeHotAdapter) target).getContext(), (String) argument);
                MethodRecorder.o(14788);
                return;
            }
        }
    }
}
