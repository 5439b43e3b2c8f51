package guide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import miuix.appcompat.app.AlertDialog;

/**
 * The location guide dialog of the time-and-weather card, posted by TimeAndWeatherDialogActivity when the location
 * permission is missing: it records the time it is shown (read as "shown today"), "never show again" goes to
 * weather_dialog_never_show_again, the positive button opens the app's settings page to grant the permission, the
 * negative one opens the card's link. The activity finishes when the dialog closes.
 */
public class GuideDialogTask implements Runnable {
    private final Activity activity;
    private final String linkUrl;

    public GuideDialogTask(Activity activity, String linkUrl) {
        this.activity = activity;
        this.linkUrl = linkUrl;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PrefHelpers.putLong("time_and_weather_dialog_last_shown_time", System.currentTimeMillis());
        CheckBox neverShow = new CheckBox(activity);
        neverShow.setText(R.string.time_and_weather_guide_never_show);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.time_and_weather_guide_title)
                .setMessage(R.string.time_and_weather_guide_message)
                .setView(neverShow)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    PrefHelpers.putBoolean("weather_dialog_never_show_again", neverShow.isChecked());
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    } catch (Throwable ignored) {
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    PrefHelpers.putBoolean("weather_dialog_never_show_again", neverShow.isChecked());
                    AppUtils.openUrl(activity, linkUrl, false, false);
                })
                .setOnDismissListener(dialog -> activity.finish())
                .show();
    }
}
