/*
 * Launches the picker's detail, app-list, home and search screens. Every entry point returns
 * without doing anything when its context or activity is null, and startDetail also does so when
 * implUniqueCode is empty. Boolean flags choose between a widget-center activity class and the
 * plain picker class. openSource is forwarded to every target, either as an intent extra or as an
 * argument.
 */
package app.picker4;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.mi.globalminusscreen.picker.business.detail.MainWidgetCenterDetailActivity;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity;
import com.mi.globalminusscreen.picker.business.home.pages.MainWidgetCenterSearchActivity;
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity;
import com.mi.globalminusscreen.picker.business.home.pages.PickerSearchActivity;
import com.mi.globalminusscreen.picker.business.list.activity.MainWidgetCenterAppListActivity;
import com.mi.globalminusscreen.picker.business.list.activity.PickerAppListActivity;
import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class PickerNavigator {

    public static void startDetail(Context context, String appPackage, String resourceId, String title, String implUniqueCode, boolean isAppWidget, boolean isMiuiWidget, int openSource, int from, boolean internal, int indexAt, String tab) {
        MethodRecorder.i(16393);
        if (context == null || TextUtils.isEmpty(implUniqueCode)) {
            MethodRecorder.o(16393);
            return;
        }

        // Maps the two widget flags to a type code. An app widget with isMiuiWidget gives 1, an
        // app widget without it gives 8, and any non-app widget gives 2 whatever isMiuiWidget
        // says. Example: isAppWidget true and isMiuiWidget false yield 8.
        int type = isAppWidget ? (isMiuiWidget ? 1 : 8) : 2;
        // internal selects MainWidgetCenterDetailActivity as the launched class. Both branches
        // otherwise pass identical arguments, including a fixed true and indexAt boxed as an
        // Integer.
        if (!internal) {
            PickerDetailActivity.startPickerDetailForWidget(context, PickerDetailActivity.class, title, implUniqueCode, appPackage, resourceId, Integer.valueOf(indexAt), type, openSource, true, from, tab);
        } else {
            PickerDetailActivity.startPickerDetailForWidget(context, MainWidgetCenterDetailActivity.class, title, implUniqueCode, appPackage, resourceId, Integer.valueOf(indexAt), type, openSource, true, from, tab);
        }
        MethodRecorder.o(16393);
    }

    public static void startAppList(Context context, String title, int openSource, boolean widgetCenter) {
        MethodRecorder.i(16391);
        if (context == null) {
            MethodRecorder.o(16391);
            return;
        }
        if (widgetCenter) {
            PickerAppListActivity.startPickerAppListActivity(context, MainWidgetCenterAppListActivity.class, openSource, title);
        } else {
            PickerAppListActivity.startPickerAppListActivity(context, PickerAppListActivity.class, openSource, title);
        }
        MethodRecorder.o(16391);
    }

    /**
     * Takes openSource before context, unlike the other launchers, so argument order matters at
     * call sites.
     */
    public static void startHome(int openSource, Context context) {
        MethodRecorder.i(16386);
        if (context == null) {
            MethodRecorder.o(16386);
            return;
        }
        Intent intent = new Intent(context, PickerHomeActivity.class);
        intent.putExtra("openSource", openSource);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context such as the
        // application; Android rejects such a launch without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        MethodRecorder.o(16386);
    }

    public static void startSearch(FragmentActivity activity, int openSource, boolean forbidden, boolean widgetCenter) {
        MethodRecorder.i(16387);
        if (activity == null) {
            MethodRecorder.o(16387);
            return;
        }
        Intent intent = widgetCenter ? new Intent(activity, MainWidgetCenterSearchActivity.class) : new Intent(activity, PickerSearchActivity.class);
        intent.putExtra("openSource", openSource);
        // The forbidden flag reaches the search screen as the isForbiddenToAdd extra, next to
        // openSource.
        intent.putExtra("isForbiddenToAdd", forbidden);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        MethodRecorder.o(16387);
    }
}
