/*
 * Builds the privacy-consent settings screen from two preference categories declared in an XML
 * resource, and reacts to taps and switch changes on its rows. onCreatePreferences fills the
 * personal category with a withdraw row, a personalised-services switch and, under a condition, a
 * personalised-ads row, then fills the other category with user agreement and privacy policy
 * links. Rows are not persisted, so their state comes from PrivacyConsent and PAApplication each
 * time they are built. Taps and switch changes are routed by preference key through
 * onPreferenceClick and onPreferenceChange, and confirmation dialogs go into one shared field.
 * onCreate registers a callback in the static GdprListenerRegistry, and onDestroy empties that
 * registry, cancels the timer and clears both categories.
 */
package com.mi.globalminusscreen.gdpr;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;

import app.network2.TaskRunnable;
import app.dispatch2.ActionTask;
import app.util4.DeviceUtils2;
import app.util4.TaskExecutor;
import manager.SettingsManager;
import app.ads.Strings;
import ui.popup.ShowListener;

import com.mi.globalminusscreen.database.oldsettings.model.ServiceSetting;
import com.mi.globalminusscreen.devmode.DevActivity;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.settings.BasePreferenceFragment;
import com.mi.globalminusscreen.settings.lite.SwitchPreferenceCompact;
import com.mi.globalminusscreen.utiltools.util.CommonUtils;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import miuix.appcompat.app.AlertDialog;
import miuix.preference.TextPreference;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;

public class GDPRSettingFrag extends BasePreferenceFragment
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Static, so the tap sequence counted in onOptionsItemSelected is shared by every instance of
     * this fragment and survives recreation within the process.
     */
    public static long lastClickTime;

    public static int clickCount;

    public PreferenceCategory personalSettingsCategory;

    public PreferenceCategory otherSettingsCategory;

    /**
     * Kept so the switch can be reached after it is built; it is replaced each time
     * addPersonaliseServicesPreference runs.
     */
    public SwitchPreferenceCompact personaliseServicesPreference;

    /**
     * Holds only the most recently built dialog, because each new confirmation dialog overwrites
     * it.
     */
    public AlertDialog dialog;

    /**
     * Cancelled and released in onDestroy; it is not created anywhere in this class.
     */
    public ButtonCountdownTimer timer;

    /**
     * Both listeners are built once with this fragment and reused for every dialog that this
     * fragment creates.
     */
    public final ShowListener dialogShowListener = new ShowListener(this, 2);
    public final GdprCancelListener dialogCancelListener = new GdprCancelListener(this, 1);

    /**
     * Registered through a WeakReference in onCreate, so this field is the strong reference that
     * keeps the callback reachable until onDestroy sets it to null.
     */
    public RevokeResultCallback observer = new RevokeResultCallback(this);

    @Override
    public final void onCreatePreferences(String str) {
        MethodRecorder.i(9528);
        addPreferencesFromResource(R.xml.pa_gdpr_settings_preference);
        personalSettingsCategory =
                (PreferenceCategory) findPreference("pref_key_pa_gdpr_withdraw_personal_settings");
        otherSettingsCategory = (PreferenceCategory) findPreference("pref_key_pa_gdpr_other_settings");
        try {
            MethodRecorder.i(9534);
            MethodRecorder.o(9534);
            // The order matters: addWithdrawPreference clears the personal category before
            // anything is added, and addPersonaliseServicesPreference appends to it without
            // clearing. Swapping them would delete the switch. If any step throws, the catch skips
            // the steps after it, and the rows added so far stay on screen.
            addWithdrawPreference();
            addPersonaliseServicesPreference();
            addAgreementPreferences();
        } catch (Exception exception) {
        }
        MethodRecorder.o(9528);
    }

    public final void addAgreementPreferences() {
        MethodRecorder.i(9531);
        // The category is emptied first, so a second call rebuilds the two links instead of adding
        // duplicates. No rows are added when there is no context.
        if (otherSettingsCategory != null) {
            if (otherSettingsCategory.getPreferenceCount() > 0)
                otherSettingsCategory.removeAll();
            Context context = getContext();
            if (context != null) {
                PreferenceGroup preferenceGroup = otherSettingsCategory;
                TextPreference agreementPreference = new TextPreference(context);
                MethodRecorder.i(9539);
                ServiceSetting agreementSetting = new ServiceSetting("pref_key_pa_gdpr_settings_agreement", 1, -1,
                        null, getString(R.string.gdpr_user_agreement), null, false, "");
                MethodRecorder.o(9539);
                // Orders 4 and 5 place these links after each other inside the other category.
                createNavigatingPreference(agreementPreference, agreementSetting, 4);
                preferenceGroup.addPreference(agreementPreference);
                preferenceGroup = otherSettingsCategory;
                TextPreference strategyPreference = new TextPreference(context);
                MethodRecorder.i(9540);
                ServiceSetting strategySetting = new ServiceSetting("pref_key_pa_gdpr_settings_strategy", 1, -1,
                        null, getString(R.string.gdpr_privacy_policy), null, false, "");
                MethodRecorder.o(9540);
                createNavigatingPreference(strategyPreference, strategySetting, 5);
                preferenceGroup.addPreference(strategyPreference);
                // Passes the fragment and context to TaskExecutor after both rows have been added.
                TaskExecutor.execute(new TaskRunnable(this, context));
            }
        }
        MethodRecorder.o(9531);
    }

    public final void addPersonaliseServicesPreference() {
        MethodRecorder.i(9530);
        MethodRecorder.i(9537);
        // The switch's initial state is read live from PrivacyConsent, because the preference is
        // not persistent and never keeps its own value.
        ServiceSetting setting = new ServiceSetting("pref_key_pa_gdpr_settings_personalise_services", 2, -1, null,
                getString(R.string.privacy_personalised_services), getString(R.string.gdpr_personalised_services_summary), PrivacyConsent.isPersonalizedServiceEnabled(), "");
        MethodRecorder.o(9537);
        MethodRecorder.i(9542);
        SwitchPreferenceCompact compact = new SwitchPreferenceCompact(getContext());
        compact.setKey(setting.key);
        compact.setLayoutResource(R.layout.pa_lite_setting_preference_layout);
        compact.setWidgetLayoutResource(R.layout.switch_layout_pa);
        compact.setTitle(setting.title);
        compact.setSummary(setting.summary);
        compact.setChecked(setting.isRegistered);
        compact.setPersistent(false);
        // Order 1 puts the switch after the withdraw row (0) and before the ads row (3).
        compact.setOrder(1);
        if (!TextUtils.isEmpty(setting.iconUrl)) {
            String iconUrl = setting.iconUrl;
            MethodRecorder.i(10854);
            compact.iconUrl = iconUrl;
            MethodRecorder.o(10854);
        }
        compact.setOnPreferenceChangeListener(this);
        MethodRecorder.o(9542);
        personaliseServicesPreference = compact;
        personalSettingsCategory.addPreference(compact);
        if (!DeviceUtils2.isEarthDevice()) {
            SettingsManager.getInstance();
            MethodRecorder.i(3131);
            MethodRecorder.o(3131);
        }
        // The ads row is added only when personalised ads are currently off and CommonUtils
        // reports support for ad settings. Both must hold.
        if (!PrivacyConsent.isPersonalizedAdEnabled(getActivity().getApplicationContext())
                && CommonUtils.supportsAdSettings()) {
            PreferenceGroup preferenceGroup = personalSettingsCategory;
            TextPreference adPreference = new TextPreference(getContext());
            MethodRecorder.i(9538);
            ServiceSetting adSetting = new ServiceSetting("pref_key_pa_gdpr_settings_personalise_ad", 1, -1, null,
                    getString(R.string.gdpr_personalised_ads_title), getString(R.string.gdpr_personalised_ads_summary), false, "");
            MethodRecorder.o(9538);
            createNavigatingPreference(adPreference, adSetting, 3);
            preferenceGroup.addPreference(adPreference);
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                BaseBundle extras = intent.getExtras();
                // If the hosting activity was started with the extra from="setting", that extra is
                // overwritten with an empty string once the ads row is added.
                if (extras != null && extras.containsKey("from")
                        && Objects.equals((String) extras.get("from"), "setting")) {
                    intent.putExtra("from", "");
                }
            }
        }
        MethodRecorder.o(9530);
    }

    public final void addWithdrawPreference() {
        MethodRecorder.i(9529);
        // Clearing here removes every row in the personal category, including the switch and the
        // ads row, so this call must come first when the category is rebuilt.
        if (personalSettingsCategory.getPreferenceCount() > 0) {
            personalSettingsCategory.removeAll();
        }
        boolean initialized = PAApplication.privacyInitialized;
        MethodRecorder.i(9451);
        MethodRecorder.o(9451);
        PreferenceGroup preferenceGroup = personalSettingsCategory;
        TextPreference preference = new TextPreference(getContext());
        MethodRecorder.i(9535);
        ServiceSetting setting;
        // Only the summary differs between the two cases: one text when
        // PAApplication.privacyInitialized is true and another when it is false. The key and title
        // stay the same.
        if (initialized) {
            setting = new ServiceSetting("pref_key_pa_gdpr_settings_withdraw", 1, -1, null, getString(R.string.gdpr_withdraw_title),
                    getString(R.string.gdpr_withdraw_summary_on), false, "");
            MethodRecorder.o(9535);
        } else {
            setting = new ServiceSetting("pref_key_pa_gdpr_settings_withdraw", 1, -1, null, getString(R.string.gdpr_withdraw_title),
                    getString(R.string.gdpr_withdraw_summary_off), false, "");
            MethodRecorder.o(9535);
        }
        createNavigatingPreference(preference, setting, 0);
        preferenceGroup.addPreference(preference);
        MethodRecorder.o(9529);
    }

    public final void dismissDialog() {
        MethodRecorder.i(9548);
        Dialog currentDialog = dialog;
        // Dismisses only a dialog that is still on screen, so calling this twice, or after the
        // user has closed the dialog, does nothing.
        if (currentDialog != null && currentDialog.isShowing()) {
            dialog.dismiss();
        }
        MethodRecorder.o(9548);
    }

    /**
     * Shared setup for clickable text rows. Setting the key is what lets onPreferenceClick tell
     * them apart, and setPersistent(false) keeps the preference framework from writing any value
     * to SharedPreferences.
     */
    public final void createNavigatingPreference(TextPreference preference, ServiceSetting setting, int order) {
        MethodRecorder.i(9543);
        preference.setLayoutResource(R.layout.pa_lite_setting_preference_layout);
        preference.setKey(setting.key);
        preference.setTitle(setting.title);
        preference.setSummary(setting.summary);
        preference.setPersistent(false);
        preference.setOrder(order);
        preference.setOnPreferenceClickListener(this);
        MethodRecorder.o(9543);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/gdpr/GDPRSettingFrag", "onCreate");
        MethodRecorder.i(9527);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/gdpr/GDPRSettingFrag", "onCreate");
        super.onCreate(bundle);
        RevokeResultCallback consentObserver = observer;
        CopyOnWriteArrayList observers = GdprListenerRegistry.listeners;
        MethodRecorder.i(9555);
        // Adds an entry to a static, process-wide list. The WeakReference lets the callback be
        // garbage-collected once nothing else holds it.
        GdprListenerRegistry.listeners.add(new WeakReference(consentObserver));
        MethodRecorder.o(9555);
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/gdpr/GDPRSettingFrag", "onCreate");
        MethodRecorder.o(9527);
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/gdpr/GDPRSettingFrag", "onDestroy");
        MethodRecorder.i(9551);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/gdpr/GDPRSettingFrag", "onDestroy");
        super.onDestroy();
        MethodRecorder.i(9545);
        // The timer is cancelled before its references are cleared and the field is nulled, so no
        // tick can run against a half-released timer.
        CountDownTimer countDownTimer = timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timer.clearReferences();
            timer = null;
        }
        MethodRecorder.o(9545);
        observer = null;
        CopyOnWriteArrayList observers = GdprListenerRegistry.listeners;
        MethodRecorder.i(9556);
        // This empties the entire registry, removing entries added by any other registrant as well
        // as this fragment's own.
        GdprListenerRegistry.listeners.clear();
        MethodRecorder.o(9556);
        if (dialog != null) {
            dismissDialog();
            dialog = null;
        }
        PreferenceGroup personalGroup = personalSettingsCategory;
        // Both categories are null-checked here because onDestroy sets them to null, and the
        // fragment may be destroyed before they were ever found.
        if (personalGroup != null) {
            personalGroup.removeAll();
            personalSettingsCategory = null;
        }
        PreferenceGroup otherGroup = otherSettingsCategory;
        if (otherGroup != null) {
            otherGroup.removeAll();
            otherSettingsCategory = null;
        }
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/gdpr/GDPRSettingFrag", "onDestroy");
        MethodRecorder.o(9551);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // When this check is false, the tap counting is skipped and the item goes straight to the
        // superclass.
        if (!Strings.isRecordingEnabled(9552, 9553)) {
            MethodRecorder.o(9553);
        } else {
            // Ten taps, each within a second of the last, open the developer screen.
            long currentTimeMillis = System.currentTimeMillis();
            // Trace: a first tap after a pause of 1000 ms or more sets the count to 1. Nine more
            // taps, each under 1000 ms after the one before, raise it to 10, which opens
            // DevActivity and resets the count to 0. The next quick tap then makes it 1 again.
            if (currentTimeMillis - lastClickTime < 1000L) {
                if (++clickCount == 10) {
                    DevActivity.start(getActivity());
                    clickCount = 0;
                }
            } else {
                clickCount = 1;
            }
            lastClickTime = currentTimeMillis;
            MethodRecorder.o(9553);
        }
        boolean handled = super.onOptionsItemSelected(item);
        MethodRecorder.o(9552);
        return handled;
    }

    @Override
    public final void onResume() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/gdpr/GDPRSettingFrag", "onResume");
        MethodRecorder.i(9550);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/gdpr/GDPRSettingFrag", "onResume");
        super.onResume();
        // Logs the event with no parameters on every resume, not only on the first display.
        AnalyticsTracker.getInstance().logEvent(null, "ixbeno_privacy_show");
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/gdpr/GDPRSettingFrag", "onResume");
        MethodRecorder.o(9550);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        MethodRecorder.i(9532);
        // Returning false rejects the change, so the framework does not store the new value.
        if (preference == null) {
            MethodRecorder.o(9532);
            return false;
        }
        // The checked state is set here, before the key is checked, so the visible switch already
        // shows the new value even when turning it off only opens a confirmation dialog.
        if (preference instanceof SwitchPreference) {
            ((SwitchPreference) preference).setChecked((Boolean) newValue);
        } else {
            if (!(preference instanceof CheckBoxPreference)) {
                MethodRecorder.o(9532);
                return false;
            }
            ((CheckBoxPreference) preference).setChecked((Boolean) newValue);
        }
        if (!(newValue instanceof Boolean)) {
            MethodRecorder.o(9532);
            return false;
        }
        String key = preference.getKey();
        boolean enabled = (Boolean) newValue;
        if ("pref_key_pa_gdpr_settings_personalise_services".equals(key)) {
            // Turning the service off is not applied here. A confirmation dialog opens, and the
            // same listener class is built with a different integer for each button, so the
            // buttons decide what happens next. Turning it on is saved to PrivacyConsent at once.
            if (!enabled) {
                MethodRecorder.i(9546);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.privacy_personalised_services));
                builder.setMessage(getString(R.string.privacy_turn_off_message));
                builder.setPositiveButton(getString(R.string.privacy_turn_off_keep), new RevokeDialogClickListener(this, 2));
                builder.setNegativeButton(getString(R.string.privacy_turn_off_confirm), new RevokeDialogClickListener(this, 1));
                (dialog = builder.create()).setOnCancelListener(dialogCancelListener);
                dialog.show();
                MethodRecorder.o(9546);
            } else {
                PrivacyConsent.setPersonalizedServiceEnabled(enabled);
            }
        } else if ("PREF_KEY_PA_GDPR_SETTINGS_WIDGET_RECOMMEND".equals(key)) {
            MethodRecorder.i(15177);
            MethodRecorder.i(15178);
            // The old value is read with a default of true before the new one is written, so the
            // comparison below detects a real change. Toggling from true to false gives
            // wasOpen=true and enabled=false, which counts as a change.
            boolean wasOpen = com.bumptech.glide.PrefHelpers.getBoolean("setting_is_recommend_widgets_open", true);
            MethodRecorder.o(15178);
            com.bumptech.glide.PrefHelpers.putBoolean("setting_is_recommend_widgets_open", enabled);
            if (enabled != wasOpen) {
                int state = TrackReporter.launchCount;
                MethodRecorder.i(14274);
                MethodRecorder.o(14274);
            }
            MethodRecorder.o(15177);
            // Runs whether or not the value actually changed.
            TaskExecutor.execute(new ActionTask(24));
        }
        MethodRecorder.o(9532);
        // Returning true accepts the new value for every supported key, including the turn-off
        // path that is still waiting for confirmation.
        return true;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MethodRecorder.i(9533);
        // Only the text rows built by createNavigatingPreference are handled. Returning false lets
        // the framework apply its default click handling.
        if (!(preference instanceof TextPreference)) {
            MethodRecorder.o(9533);
            return false;
        }
        String key = preference.getKey();
        if ("pref_key_pa_gdpr_settings_withdraw".equals(key)) {
            MethodRecorder.i(9544);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.gdpr_withdraw_title));
            builder.setMessage(getString(R.string.gdpr_withdraw_message));
            builder.setPositiveButton(getString(R.string.privacy_dialog_cancel), new NoOpClickListener(1));
            builder.setNegativeButton(getString(R.string.gdpr_withdraw_confirm), new RevokeDialogClickListener(this, 0));
            (dialog = builder.create()).setOnShowListener(dialogShowListener);
            dialog.show();
            MethodRecorder.o(9544);
        } else if ("pref_key_pa_gdpr_settings_agreement".equals(key)) {
            CommonUtils.openUrl(getContext(), PrivacyConsent.getEulaUrl());
        } else if ("pref_key_pa_gdpr_settings_strategy".equals(key)) {
            CommonUtils.openUrl(getContext(), PrivacyConsent.getPrivacyUrl());
        } else if ("pref_key_pa_gdpr_settings_partners".equals(key)) {
            Intent intent = new Intent(getContext(), PartnerPolicyActivity.class);
            CommonUtils.startActivity(getContext(), intent);
        } else if ("pref_key_pa_gdpr_settings_personalise_ad".equals(key)) {
            Intent intent = new Intent();
            // Opens the ad service settings screen of the system settings app through an explicit
            // component, using CommonUtils.safeStartActivity.
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.ad.AdServiceSettings"));
            CommonUtils.safeStartActivity(getActivity(), intent);
        }
        MethodRecorder.o(9533);
        // Any TextPreference is reported as handled, even one whose key matches no branch above.
        return true;
    }
}
