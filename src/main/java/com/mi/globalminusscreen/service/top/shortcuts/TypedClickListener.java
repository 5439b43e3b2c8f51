/*
 * Handles clicks for three kinds of list items, with an integer type deciding how the untyped
 * target and data are cast. Type 0 turns a picked app's ResolveInfo into a FunctionLaunch, returns
 * it in the host activity's intent as the result, and closes the activity. Type 1 and every other
 * value pass the String data to WebUtils.start with the context of a recommended-apps adapter.
 * Each click is recorded through EventRecorder before the branch runs.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import com.mi.globalminusscreen.R;

import util.AppLog;
import picker.AppPickCallback;

import com.mi.globalminusscreen.compat.XSpaceUserHandleCompat;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedNativeHotAdapter;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.web.WebUtils;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

public final class TypedClickListener implements View.OnClickListener {

    /**
     * Picks the onClick branch: 0 is the app picker, 1 is the hot adapter, and any other value is
     * the native hot adapter.
     */
    public final int type;
    /**
     * Target and data must match the type's casts: type 0 needs an AppPickerAdapter and a
     * ResolveInfo or null, and other types need the named adapter and a String; a mismatch throws
     * ClassCastException on click.
     */
    public final Object target;
    public final Object data;

    public TypedClickListener(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        Object data = this.data;
        Object target = this.target;
        int type = this.type;
        EventRecorder.recordViewClick(v, "onClick");
        switch (type) {
            case 0: {
                // Each MethodRecorder.i call is closed by an o call with the same number before
                // return, in the null branch too.
                MethodRecorder.i(10403);
                AppPickCallback callback = ((AppPickerAdapter) target).pickCallback;
                ResolveInfo info = (ResolveInfo) data;
                MethodRecorder.i(10391);
                AppPickerActivity activity = (AppPickerActivity) callback.host;
                MethodRecorder.i(10367);
                // The result reuses the activity's launching intent, so putExtras adds the
                // selection to any extras it already carries.
                Intent intent = activity.getIntent();
                Bundle bundle = new Bundle();
                // build the selected function from the picked app
                MethodRecorder.i(10368);
                FunctionLaunch launch;
                // A null pick still returns a result, with a null FunctionLaunch under
                // "key_function_selected".
                if (info == null) {
                    MethodRecorder.o(10368);
                    launch = null;
                } else {
                    String packageName = info.activityInfo.packageName;
                    launch = new FunctionLaunch();
                    launch.setClassName(info.activityInfo.name);
                    launch.setDrawableId(-1);
                    launch.setName(AppUtils.getAppName(activity, packageName));
                    launch.setPackageName(packageName);
                    launch.setParentName(activity.getResources().getString(R.string.ai_search_translate_language_sk));
                    launch.setNativeAdd(true);
                    // The xspace flag comes from the picked app's uid.
                    launch.setXspace(XSpaceUserHandleCompat.isUidBelongtoXSpace(info.activityInfo.applicationInfo.uid));
                    MethodRecorder.o(10368);
                }
                bundle.putParcelable("key_function_selected", launch);
                intent.putExtras(bundle);
                MethodRecorder.o(10367);
                // -1 is Activity.RESULT_OK, and it is set before finish so the caller receives the
                // intent.
                activity.setResult(-1, intent);
                activity.finish();
                MethodRecorder.o(10391);
                MethodRecorder.o(10403);
                return;
            }
            case 1: {
                MethodRecorder.i(9818);
                AppLog.logDebug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onClick");
                // The adapter supplies the context, and the String data is passed unchanged.
                WebUtils.INSTANCE.start(((AppRecommendedHotAdapter) target).getContext(), (String) data);
                MethodRecorder.o(9818);
                return;
            }
            default: {
                MethodRecorder.i(9811);
                AppLog.logDebug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onClick");
                WebUtils.INSTANCE.start(((AppRecommendedNativeHotAdapter) target).getContext(), (String) data);
                MethodRecorder.o(9811);
                return;
            }
        }
    }
}
