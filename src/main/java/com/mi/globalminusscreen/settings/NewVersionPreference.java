/*
 * Preference row that shows either the app version or a new-version badge. Each bind finds the
 * version TextView and compares a fixed local version number with the latest version code from
 * RemoteConfigManager. It styles the view to match and stores the outcome in hasNewVersion. Every
 * constructor sets the row layout and creates a Play Core AppUpdateManager. setChecking and
 * setShowNewVersion only toggle whether the row is enabled.
 */
package com.mi.globalminusscreen.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

import app.config2.RemoteConfigManager;

public class NewVersionPreference extends Preference {

    public TextView versionText;
    public boolean hasNewVersion = false;

    public AppUpdateManager appUpdateManager;

    public NewVersionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUpdateManager();
    }

    public NewVersionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUpdateManager();
    }

    public final void initUpdateManager() {
        MethodRecorder.i(10876);
        setLayoutResource(R.layout.pa_version_item);
        appUpdateManager = AppUpdateManagerFactory.create(getContext());
        MethodRecorder.o(10876);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        MethodRecorder.i(10877);
        super.onBindViewHolder(holder);
        versionText = (TextView) holder.itemView.findViewById(R.id.version_text);
        // versionText must be found first, because the check writes to it. The check reruns on
        // every bind, so a remote value that changed between binds is picked up.
        checkLatestVersionAvailable();
        MethodRecorder.o(10877);
    }

    private void checkLatestVersionAvailable() {
        MethodRecorder.i(10878);
        Logger2.debug("NewVersionPreference", "checkLatestVersionAvailable: ");
        long oldVersion = 20260722L;
        long newVersion = RemoteConfigManager.getInstance().getApkLatestVersionCode();
        Logger2.debug("NewVersionPreference", "checkLatestVersionAvailable: oldVersion = " + oldVersion + "  newVersion =  " + newVersion);
        // The comparison is strict: a remote code one above the local constant shows the badge,
        // while an equal or lower code shows the plain version string.
        boolean isNewVersionAvailable = newVersion > oldVersion;
        if (isNewVersionAvailable) {
            versionText.setBackgroundResource(R.drawable.pa_new_version_bg);
            versionText.setText(R.string.new_version_title);
            versionText.setContentDescription(getContext().getResources().getString(R.string.pa_new_app_versions));
            // The badge takes white from the SDK color resources, while the plain label takes the
            // app's setting color.
            versionText.setTextColor(resolveColor(com.mibefen.sdk.R.color.white));
        } else {
            versionText.setBackgroundResource(R.drawable.pa_version_bg);
            versionText.setText("13.73.0");
            versionText.setContentDescription("13.73.0");
            versionText.setTextColor(resolveColor(R.color.setting_version_txt_color));
        }
        hasNewVersion = isNewVersionAvailable;
        MethodRecorder.o(10878);
    }

    private int resolveColor(int colorId) {
        MethodRecorder.i(10879);
        // Resources.getColor(int) resolves the color from the context's resources without applying
        // a theme.
        int color = getContext().getResources().getColor(colorId);
        MethodRecorder.o(10879);
        return color;
    }

    public NewVersionPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);
        initUpdateManager();
    }

    /**
     * Given false as the forced version check starts: the row is disabled meanwhile, as the about screen's
     * version entry is.
     */
    public void setChecking(boolean enabled) {
        setEnabled(enabled);
    }

    /** Enables the row again once the forced check has answered. */
    public void setShowNewVersion(boolean show) {
        setEnabled(true);
    }
}
