/*
 * Handles a click on a WeatherDialogActivity dialog. Variant 0 is reported as "ok", and any other
 * value is reported as "cancel". Both paths read the boolean from k(), store it as the
 * never-show-again preference, report it as "1" or "0" with the action, and finish the activity.
 * The ok path opens the system app-details settings page for this package. The cancel path clears
 * the pending location permission flag and starts the intent extracted from the activity's own
 * launching intent.
 */
package app.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bumptech.glide.PrefHelpers;
import com.bumptech.glide.SharedStatics;
import com.mi.globalminusscreen.maml.permission.WeatherDialogActivity;
import com.mi.globalminusscreen.utiltools.util.CommonUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util3.AppUtils;
import app.util4.Logger2;

import miuix.appcompat.app.m_2;

public final class WeatherDialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final WeatherDialogActivity activity;

    public WeatherDialogClickListener(WeatherDialogActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WeatherDialogActivity weatherDialogActivity = this.activity;

        switch (variant) {
            case 0:
                MethodRecorder.i(5751);
                // A click from any other dialog type does nothing at all, and the activity is not
                // finished.
                if (dialog instanceof m_2) {
                    boolean isChecked = ((m_2) dialog).k();
                    if (Logger2.isDebugEnabled()) {
                        AppUtils.logBoolean("checked no more : ", "WeatherDialogActivity", isChecked);
                    }

                    MethodRecorder.i(5664);
                    // The preference is stored before settings are opened, so the choice persists
                    // even if that launch fails.
                    PrefHelpers.putBoolean("weather_dialog_never_show_again", isChecked);
                    MethodRecorder.o(5664);

                    MethodRecorder.i(5748);
                    // Any failure to open settings is swallowed, so the event is still reported
                    // and the activity still finishes.
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", weatherDialogActivity.getPackageName(), null));
                        weatherDialogActivity.startActivity(intent);
                    } catch (Throwable th) {
                    }
                    MethodRecorder.o(5748);

                    String str = isChecked ? "1" : "0";
                    WeatherDialogActivity.reportEvent(str, "ok");

                    weatherDialogActivity.finish();
                }
                MethodRecorder.o(5751);
                break;
            default:
                MethodRecorder.i(5752);
                if (dialog instanceof m_2) {
                    boolean isChecked = ((m_2) dialog).k();
                    if (Logger2.isDebugEnabled()) {
                        AppUtils.logBoolean("checked no more : ", "WeatherDialogActivity", isChecked);
                    }
                    MethodRecorder.i(5664);
                    PrefHelpers.putBoolean("weather_dialog_never_show_again", isChecked);
                    MethodRecorder.o(5664);
                    MethodRecorder.i(5655);
                    // Only the cancel path clears this flag; the ok path leaves it unchanged.
                    SharedStatics.locationPermissionPending = false;
                    MethodRecorder.o(5655);

                    // getExtraIntent pulls a follow-up intent out of the intent that launched this
                    // activity, and it is started before the activity finishes.
                    Intent extraIntent = app.util7.AppUtils.getExtraIntent(weatherDialogActivity.getIntent());
                    CommonUtils.startActivitySafely(weatherDialogActivity, extraIntent);

                    String str = isChecked ? "1" : "0";
                    WeatherDialogActivity.reportEvent(str, "cancel");

                    weatherDialogActivity.finish();
                }
                MethodRecorder.o(5752);
        }
    }
}
