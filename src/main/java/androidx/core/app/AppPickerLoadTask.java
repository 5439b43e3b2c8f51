package androidx.core.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.mi.globalminusscreen.compat.SystemHideApiCompat;
import com.mi.globalminusscreen.compat.XSpaceUserHandleCompat;
import com.mi.globalminusscreen.service.top.shortcuts.AppPickerActivity;
import com.mi.globalminusscreen.service.top.shortcuts.AppPickerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util5.GenericWrapper;

/**
 * The app picker's list loader (AppPickerActivity.loadTask): lists the launcher activities, those
 * of the XSpace user too (the rows tell the two apart), off the main thread, then gives the
 * picker its adapter. The picker is held weakly, so a load still running keeps no destroyed
 * activity; a cancelled load or a gone picker shows nothing.
 */
public final class AppPickerLoadTask extends AsyncTask<Void, Void, List<ResolveInfo>> {
    public WeakReference<AppPickerActivity> pickerRef;

    @Override
    protected List<ResolveInfo> doInBackground(Void... params) {
        AppPickerActivity activity = pickerRef.get();
        if (activity == null) {
            return null;
        }
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = new ArrayList<>(packageManager.queryIntentActivities(intent, 0));
        // Null where the system has no XSpace user or the hidden call fails.
        List<ResolveInfo> xspaceApps = SystemHideApiCompat.queryIntentActivitiesAsUser(packageManager, intent, 0,
                XSpaceUserHandleCompat.USER_XSPACE);
        if (xspaceApps != null) {
            apps.addAll(xspaceApps);
        }
        return apps;
    }

    @Override
    protected void onPostExecute(List<ResolveInfo> apps) {
        AppPickerActivity activity = pickerRef.get();
        if (apps == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The row click reads the picker back from the wrapper's target (ShortcutClickListener type 0).
        activity.adapterHolder = new AppPickerAdapter(activity, apps, activity.selectedFunction,
                new GenericWrapper(activity, 0));
        activity.listView.setAdapter(activity.adapterHolder);
    }
}
