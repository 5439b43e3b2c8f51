/*
 * Builds a two-category settings screen and reacts to taps on it. onCreatePreferences inflates the
 * XML, looks up both categories into fields, and fills them. The settings category gets up to two
 * recommendation switches, each gated by its own feature check. The others category gets a
 * push-config text row unless the device uses native Android UI. Switch changes go through
 * onPreferenceChange, which stores the value in PrefHelpers, queues a maintenance task and logs
 * analytics. Taps go through onPreferenceClick, which opens a reusable rating dialog or the system
 * notification settings. onDestroy dismisses the dialog and empties and nulls both category
 * fields.
 */
package com.mi.globalminusscreen.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.database.oldsettings.model.ServiceSetting;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.settings.lite.SwitchPreferenceCompact;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.assistant.TopCardDelegate;

import app.config2.RemoteConfigManager;

import app.settings2.RateClickListener;
import app.settings2.RateDismissListener;

import app.task.MaintenanceTask;

import app.util4.DeviceUtils2;
import app.util4.TaskExecutor;

import mi.ExposeLimiter;

import notification.NotificationUtil;

import miuix.appcompat.app.k_2;
import miuix.appcompat.app.m_2;
import miuix.preference.TextPreference;

public class PASettingFrag extends BasePreferenceFragment
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Passed as the display order of the shortcuts switch. The apps switch uses 1 and the push row
     * uses 3, so shortcuts sort first.
     */
    public static final int DEFAULT_TYPE = 0;
    /**
     * settingsCategory and othersCategory are assigned by findPreference in onCreatePreferences
     * and set back to null in onDestroy.
     */
    public PreferenceCategory settingsCategory;
    public PreferenceCategory othersCategory;
    /**
     * Built on the first "pref_key_rate" click and reused on later clicks instead of being
     * rebuilt.
     */
    public m_2 dialog;

    @Override
    public final void onCreatePreferences(String str) {
        MethodRecorder.i(10861);
        // The XML must be inflated before findPreference can return the two categories.
        addPreferencesFromResource(R.xml.pa_settings_preference);
        settingsCategory = (PreferenceCategory) findPreference("pref_key_pa_settings");
        othersCategory = (PreferenceCategory) findPreference("pref_key_pa_others");
        // Any exception in this block is swallowed. For example, if findPreference returned null,
        // the first count call throws and everything after it is skipped, including
        // addOtherPreferences.
        try {
            MethodRecorder.i(10863);
            MethodRecorder.o(10863);

            // Clear previously added entries
            if (settingsCategory.getPreferenceCount() > 0) {
                settingsCategory.removeAll();
            }
            //recommend shortcuts setting
            if (ShortCutsHelper.getInstance().isRecommendEnabled()) {
                MethodRecorder.i(10864);
                // The checked state comes from TopCardDelegate at build time, and the icon URL is
                // null, so createSwitchPreference uses the drawable.
                ServiceSetting shortcutsSetting = new ServiceSetting("pref_key_recommend_shortcuts", 2,
                        R.drawable.p_a_setting_frag_art_04e6, null, getString(R.string.setting_recommend_shortcuts_title), getString(R.string.setting_recommend_shortcuts_summary),
                        TopCardDelegate.isRecommendShortcutsOpen(), "");
                MethodRecorder.o(10864);
                settingsCategory.addPreference(createSwitchPreference(shortcutsSetting, DEFAULT_TYPE));
            }
            //recommend apps setting
            if (RemoteConfigManager.getInstance().isAppRecommendForMiOrigin()) {
                MethodRecorder.i(10865);
                ServiceSetting appsSetting = new ServiceSetting("pref_key_recommend_apps", 2, R.drawable.p_a_setting_frag_art_04e0, null,
                        getString(R.string.setting_recommend_apps_title), getString(R.string.setting_recommend_apps_summary), TopCardDelegate.isRecommendAppsOpen(), "");
                MethodRecorder.o(10865);
                settingsCategory.addPreference(createSwitchPreference(appsSetting, 1));
            }
            // Drop the category from the screen when it has no entries
            if (settingsCategory.getPreferenceCount() == 0) {
                PreferenceScreen screen = getPreferenceScreen();
                screen.removePreference(settingsCategory);
            }
            // others
            addOtherPreferences();
        } catch (Exception e) {
        }
        MethodRecorder.o(10861);
    }

    /**
     * Checks othersCategory for null, so calling it after onDestroy has cleared the field does
     * nothing.
     */
    public final void addOtherPreferences() {
        MethodRecorder.i(10862);
        //Others
        if (othersCategory != null) {
            if (othersCategory.getPreferenceCount() > 0) {
                othersCategory.removeAll();
            }
            Context context = getContext();
            // getContext returns null when the fragment is not attached. On native Android UI the
            // row is skipped, which leaves the category empty so the check below removes it.
            if (context != null && !DeviceUtils2.isNativeAndroidUi()) {
                MethodRecorder.i(10867);
                // An iconRes of -1 tells createTextPreference to set no icon.
                ServiceSetting pushSetting = new ServiceSetting("pref_key_push_config", 1, -1, null,
                        getString(R.string.setting_push_config), null, false, "");
                MethodRecorder.o(10867);
                othersCategory.addPreference(createTextPreference(context, pushSetting));
            }
            // Drop the category from the screen when it has no entries
            if (othersCategory.getPreferenceCount() == 0) {
                PreferenceScreen screen = getPreferenceScreen();
                screen.removePreference(othersCategory);
            }
        }
        MethodRecorder.o(10862);
    }

    /**
     * Builds a non-persistent, click-only row at order 3 and routes its taps to onPreferenceClick.
     */
    private TextPreference createTextPreference(Context context, ServiceSetting serviceSetting) {
        TextPreference textPreference = new TextPreference(context);
        MethodRecorder.i(10872);
        textPreference.setLayoutResource(R.layout.pa_lite_setting_preference_layout);
        textPreference.setKey(serviceSetting.key);
        textPreference.setTitle(serviceSetting.title);
        textPreference.setSummary(serviceSetting.summary);
        // The preference framework stores nothing for this row; the click handler decides what
        // happens.
        textPreference.setPersistent(false);
        textPreference.setOrder(3);

        int i = serviceSetting.iconRes;
        if (i != -1) {
            textPreference.setIcon(i);
        }
        textPreference.setOnPreferenceClickListener(this);
        MethodRecorder.o(10872);
        return textPreference;
    }

    /**
     * The argument i becomes the display order within the category.
     */
    public final SwitchPreferenceCompact createSwitchPreference(ServiceSetting serviceSetting, int i) {
        MethodRecorder.i(10871);
        SwitchPreferenceCompact switchPreferenceCompat = new SwitchPreferenceCompact(getContext());
        switchPreferenceCompat.setKey(serviceSetting.key);
        switchPreferenceCompat.setLayoutResource(R.layout.pa_lite_setting_preference_layout);
        switchPreferenceCompat.setWidgetLayoutResource(R.layout.switch_layout_pa);
        switchPreferenceCompat.setTitle(serviceSetting.title);
        switchPreferenceCompat.setSummary(serviceSetting.summary);
        // Non-persistent, so the shown state comes only from isRegistered. onPreferenceChange
        // writes the user's choice to its own PrefHelpers keys.
        switchPreferenceCompat.setChecked(serviceSetting.isRegistered);
        switchPreferenceCompat.setPersistent(false);
        switchPreferenceCompat.setOrder(i);
        // A null or empty URL means the local drawable is used. Otherwise the URL is stored in the
        // iconUrl field and no resource icon is set.
        if (TextUtils.isEmpty(serviceSetting.iconUrl)) {
            switchPreferenceCompat.setIcon(serviceSetting.iconRes);
        } else {
            String iconUrl = serviceSetting.iconUrl;
            MethodRecorder.i(10854);
            switchPreferenceCompat.iconUrl = iconUrl;
            MethodRecorder.o(10854);
        }
        switchPreferenceCompat.setOnPreferenceChangeListener(this);
        MethodRecorder.o(10871);
        return switchPreferenceCompat;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/settings/PASettingFrag", "onCreate");
        MethodRecorder.i(10859);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/settings/PASettingFrag", "onCreate");
        super.onCreate(bundle);
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/settings/PASettingFrag", "onCreate");
        MethodRecorder.o(10859);
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/settings/PASettingFrag", "onDestroy");
        MethodRecorder.i(10873);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/settings/PASettingFrag", "onDestroy");
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the fragment.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Emptying and nulling the categories releases their children. addOtherPreferences checks
        // for null before using othersCategory, so a later call does nothing.
        if (settingsCategory != null) {
            settingsCategory.removeAll();
            settingsCategory = null;
        }
        if (othersCategory != null) {
            othersCategory.removeAll();
            othersCategory = null;
        }
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/settings/PASettingFrag", "onDestroy");
        MethodRecorder.o(10873);
    }

    @Override
    public final void onStart() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/settings/PASettingFrag", "onStart");
        MethodRecorder.i(10860);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/settings/PASettingFrag", "onStart");
        super.onStart();
        // Runs on every start, so the push state is refreshed after the user returns from the
        // notification settings opened by onPreferenceClick.
        NotificationUtil.refreshPushSetting();
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/settings/PASettingFrag", "onStart");
        MethodRecorder.o(10860);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        MethodRecorder.i(10868);
        // Returning false makes the framework reject the change for any preference that is not a
        // switch.
        if (!(preference instanceof SwitchPreference)) {
            MethodRecorder.o(10868);
            return false;
        }
        String str = preference.getKey();
        ((SwitchPreference) preference).setChecked(((Boolean) obj).booleanValue());
        boolean booleanValue = ((Boolean) obj).booleanValue();
        if ("pref_key_recommend_shortcuts".equals(str)) {
            // The value is saved under its own key, and the separate flag records that the user
            // changed this switch.
            PrefHelpers.putBoolean("setting_is_recommend_shortcuts_open", booleanValue);
            int trackState = TrackReporter.launchCount;
            MethodRecorder.i(14127);
            PrefHelpers.putBoolean("user_switch_shortcuts", true);
            TrackReporter.trackUserEdit(false);
            MethodRecorder.o(14127);
            MethodRecorder.i(10869);
            // The same task is queued for both switches after their value is saved.
            TaskExecutor.execute(new MaintenanceTask(17));
            MethodRecorder.o(10869);
            // Analytics records a widget_delete event only when the switch is turned off, naming
            // the card and its size.
            if (!booleanValue) {
                Bundle bundle = LogAndPrefShortcuts.bundleOf("widget_name", "ShortCutsCardView", "widget_size", "4_4");
                AnalyticsTracker.getInstance().logEvent(bundle, "widget_delete");
            }
        } else if ("pref_key_recommend_apps".equals(str)) {
            // Unlike the shortcuts branch, this one calls ExposeLimiter.reset before saving the
            // new value.
            ExposeLimiter.reset();
            PrefHelpers.putBoolean("setting_is_recommend_apps_open", booleanValue);
            int trackState = TrackReporter.launchCount;
            MethodRecorder.i(14128);
            PrefHelpers.putBoolean("user_switch_apprecommend", true);
            TrackReporter.trackUserEdit(false);
            MethodRecorder.o(14128);
            MethodRecorder.i(10869);
            TaskExecutor.execute(new MaintenanceTask(17));
            MethodRecorder.o(10869);
            if (!booleanValue) {
                Bundle bundle2 = LogAndPrefShortcuts.bundleOf("widget_name", "AppRecommendCardView", "widget_size", "4_2");
                AnalyticsTracker.getInstance().logEvent(bundle2, "widget_delete");
            }
        }
        // Reached for every switch change, including keys matched by neither branch.
        TrackReporter.trackItemClickCommon();
        MethodRecorder.o(10868);
        return true;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MethodRecorder.i(10870);
        String str = preference.getKey();
        if ("pref_key_rate".equals(str)) {
            String positiveButton = getString(R.string.health_dialog_ok);
            String negativeButton = getString(R.string.health_dialog_cancel);
            MethodRecorder.i(10874);
            RateForVaultLayout rateForVaultLayout;
            // First use: inflate the rating layout and give it to the positive-button listener, so
            // the listener can read the chosen rating.
            if (dialog == null) {
                rateForVaultLayout = (RateForVaultLayout) getLayoutInflater().inflate(R.layout.dialog_rate, null);
                k_2 builder = new k_2(preference.getContext());
                builder.v(R.string.rate_dialog_title);
                builder.y(rateForVaultLayout);
                builder.s(positiveButton, new RateClickListener(rateForVaultLayout, 0));
                builder.m(negativeButton, null);
                builder.o(new RateDismissListener(0));
                dialog = builder.a();
            } else {
                // Reuse path: close the dialog if it is showing, then reset the same layout to no
                // selection (selectedPos -1), redraw the stars and restore the hint text.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                rateForVaultLayout = (RateForVaultLayout) dialog.findViewById(R.id.rate_for_vault_layout);
                // Reset the rating state of the reused layout
                MethodRecorder.i(10795);
                rateForVaultLayout.selectedPos = -1;
                rateForVaultLayout.updateStars();
                TextView hintView = rateForVaultLayout.ratingLabel;
                if (hintView != null) {
                    hintView.setText(R.string.rate_tap_star_hint);
                }
                MethodRecorder.o(10795);
            }
            dialog.show();
            // Index -1 matches DialogInterface.BUTTON_POSITIVE. The button starts disabled and is
            // handed to the layout, which then holds a reference to it.
            Button button = dialog.i(-1);
            if (!(rateForVaultLayout == null || button == null)) {
                button.setEnabled(false);
                rateForVaultLayout.setOkButton(button);
            }
            MethodRecorder.o(10874);
        } else if ("pref_key_push_config".equals(str)) {
            Context context = getContext();
            if (context != null) {
                try {
                    // startActivity throws if no activity handles the action, and the catch only
                    // prints the stack trace, so the tap does nothing visible.
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TrackReporter.trackItemClickCommon();
        }
        MethodRecorder.o(10870);
        // Returns false for every key, including keys neither branch matched.
        return false;
    }
}
