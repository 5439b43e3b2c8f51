/*
 * Builds a preference screen with a settings group of recommendation switches and an others group
 * of tappable rows, then reacts to changes and clicks on them. onCreatePreferences inflates
 * pa_setting, fills both groups, and then does one of two things: it shows a master checkbox that
 * hides or shows both groups, or it removes the simplified group when the host activity reports
 * isSimplified false. The fragment is the change and click listener for every row it builds, so
 * onPreferenceChange and onPreferenceClick pick their branch by key string. Those keys must stay
 * equal to the ones given to each ServiceSetting. Dialogs and the version helper live in fields
 * until onDestroy releases them.
 */
package com.mi.globalminusscreen.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import ui.popup.DismissListener;
import ui.popup.ShowListener;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.database.oldsettings.model.ServiceSetting;
import com.mi.globalminusscreen.gdpr.GDPRSettingActivity;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.settings.lite.SwitchPreferenceCompact;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.assistant.TopCardDelegate;

import app.util4.TaskExecutor;
import app.util4.Logger2;

import io.sentry.config.SystemHelpers;

import miuix.appcompat.app.k_2;
import miuix.appcompat.app.m_2;
import miuix.preference.TextPreference;

import app.settings2.SettingsDialogClickListener;
import app.settings2.HeaderSkippingItemAnimator;
import app.settings2.PersonalAssistantSettings;
import app.settings2.RateClickListener;
import app.settings2.RateDismissListener;
import app.dispatch6.HolderWrapper;
import app.task.MaintenanceTask;
import notification.NotificationUtil;
import com.mi.globalminusscreen.utiltools.util.AnalysisUtils;
import mi.ExposeLimiter;

public class PASettingFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * These are setOrder values, not list indexes. In the settings group, shortcuts gets 0 and
     * apps gets 1. In the others group, privacy gets 3 and push gets 4, and the literals 5 and 6
     * put the version and progress rows after them. Rows sort by these values, not by the order
     * they are added.
     */
    public static final int DEFAULT_POSITION = 0;
    private static final int POSITION_RECOMMEND_APPS = 1;
    private static final int POSITION_PRIVACY = 3;
    private static final int POSITION_PUSH = 4;
    /**
     * These are built lazily on first use and kept, so later clicks reuse the same instance.
     * onDestroy dismisses any that are still showing.
     */
    public m_2 rateDialog;
    public m_2 assistantDialog;
    public m_2 progressDialog;
    public PreferenceCategory settingsCategory;
    public PreferenceCategory othersCategory;
    public PreferenceCategory simplifySettingsCategory;
    public Context context;
    /**
     * Assigned only on the simplified path. The turn-on branch of onPreferenceChange uses it; that
     * branch only runs for the pref_open_personal_assistant key, which this field's preference
     * carries.
     */
    public CheckBoxPreference personalAssistantPreference;
    /**
     * Set on a version-row click when a new version is known and the network is up. onDestroy
     * calls clearRef on it and nulls it.
     */
    public StepsUpdateHelper versionUpdater;
    public NewVersionPreference newVersionPreference;
    /**
     * Added to the others group but hidden straight away. Nothing in this class shows it again.
     */
    public ProgressBarPreference progressBarPreference;

    @Override
    public final void onCreatePreferences(String s) {
        MethodRecorder.i(10824);
        // This must run before the findPreference calls, or all three category lookups would
        // return null.
        addPreferencesFromResource(R.xml.pa_setting);
        settingsCategory = (PreferenceCategory) findPreference("pref_key_pa_settings");
        othersCategory = (PreferenceCategory) findPreference("pref_key_pa_others");
        simplifySettingsCategory = (PreferenceCategory) findPreference("pref_key_pa_settings_simplify");
        context = getContext();
        // Any exception during setup is caught and dropped. Execution still reaches the closing
        // MethodRecorder.o call, so the i/o pair for 10824 stays balanced.
        try {
            initSettingsPreferences();
            addOthersPreferences();
            // Defaults to true, so with no host activity the simplified path runs and the master
            // checkbox decides visibility.
            boolean isSimplified = true;
            if ((IxbeNoSettingActivity) getActivity() != null) {
                IxbeNoSettingActivity activity = (IxbeNoSettingActivity) getActivity();
                MethodRecorder.i(10801);
                isSimplified = activity.isSimplified;
                MethodRecorder.o(10801);
            }
            if (isSimplified) {
                personalAssistantPreference = (CheckBoxPreference) findPreference("pref_open_personal_assistant");
                // The checkbox and both groups follow the stored open state. For example, when the
                // state is off, only the checkbox row is visible until the user turns it on.
                boolean isOpen = PersonalAssistantSettings.isPersonalAssistantOpen();
                personalAssistantPreference.setChecked(isOpen);
                othersCategory.setVisible(isOpen);
                settingsCategory.setVisible(isOpen);
                personalAssistantPreference.setOnPreferenceChangeListener(this);
            } else {
                PreferenceScreen preferenceScreen = getPreferenceScreen();
                // On the full path the simplified group is removed outright and both groups stay
                // visible whatever the stored state is.
                preferenceScreen.removePreference(simplifySettingsCategory);
                othersCategory.setVisible(true);
                settingsCategory.setVisible(true);
            }
        } catch (Exception e) {
        }
        MethodRecorder.o(10824);
    }

    /**
     * Rebuilds the settings group from scratch, so calling it again does not duplicate rows. Each
     * switch's checked state is read from TopCardDelegate when the row is built.
     */
    private void initSettingsPreferences() {
        MethodRecorder.i(10827);
        MethodRecorder.o(10827);

        if (settingsCategory.getPreferenceCount() > 0) {
            settingsCategory.removeAll();
        }
        // The shortcuts switch exists only while recommendation is enabled. When it is absent, the
        // apps switch (order 1) is the only row in the group.
        if (ShortCutsHelper.getInstance().isRecommendEnabled()) {
            MethodRecorder.i(10828);
            ServiceSetting shortcutsSetting = new ServiceSetting("pref_key_recommend_shortcuts", 2, -1, null, getString(R.string.pref_key_recommend_shortcuts_title), getString(R.string.pref_key_recommend_shortcuts_summary),
                    TopCardDelegate.isRecommendShortcutsOpen(), "");
            MethodRecorder.o(10828);
            settingsCategory.addPreference(createSwitchPreference(shortcutsSetting, DEFAULT_POSITION));
        }
        MethodRecorder.i(10829);
        ServiceSetting appsSetting = new ServiceSetting("pref_key_recommend_apps", 2, -1, null, getString(R.string.pref_key_recommend_apps_title), getString(R.string.pref_key_recommend_apps_summary),
                TopCardDelegate.isRecommendAppsOpen(), "");
        MethodRecorder.o(10829);
        // The apps switch is always added, whatever the shortcuts check returned.
        settingsCategory.addPreference(createSwitchPreference(appsSetting, POSITION_RECOMMEND_APPS));
    }

    /**
     * Clears and refills the others group with privacy, push, version and a hidden progress row.
     * It does nothing when othersCategory is null, which is the case after onDestroy.
     */
    public final void addOthersPreferences() {
        MethodRecorder.i(10826);
        if (othersCategory != null) {
            if (othersCategory.getPreferenceCount() > 0) {
                othersCategory.removeAll();
            }

            Context context = getContext();
            // This early return still calls MethodRecorder.o(10826), because every exit path must
            // close the i(10826) opened at the top.
            if (context == null) {
                MethodRecorder.o(10826);
                return;
            }

            TextPreference privacyPreference = new TextPreference(context);
            MethodRecorder.i(10831);
            ServiceSetting privacySetting = new ServiceSetting("pref_key_privacy_setting", 1, -1, null, getString(R.string.pref_key_privacy_setting_title), null, false, "");
            MethodRecorder.o(10831);
            createTextPreference(privacyPreference, privacySetting, POSITION_PRIVACY);
            othersCategory.addPreference(privacyPreference);

            TextPreference pushPreference = new TextPreference(context);
            MethodRecorder.i(10832);
            ServiceSetting pushSetting = new ServiceSetting("pref_key_push_config", 1, -1, null, getString(R.string.push_config), null, false, "");
            MethodRecorder.o(10832);
            createTextPreference(pushPreference, pushSetting, POSITION_PUSH);
            othersCategory.addPreference(pushPreference);

            // hasNewVersion starts false, so a click on this row before it changes runs the forced
            // check instead of the update path.
            newVersionPreference = new NewVersionPreference(context, null, 0, 0);
            newVersionPreference.hasNewVersion = false;
            newVersionPreference.initUpdateManager();
            MethodRecorder.i(10833);
            ServiceSetting newVersionSetting = new ServiceSetting("pref_key_new_version", 1, -1, null, getString(R.string.pref_key_new_version_title), null, false, "");
            MethodRecorder.o(10833);
            MethodRecorder.i(10840);
            // This row is set up inline rather than through createTextPreference. It uses the same
            // -1 icon check, and its summary is null as given in the setting.
            newVersionPreference.setKey(newVersionSetting.key);
            newVersionPreference.setTitle(newVersionSetting.title);
            newVersionPreference.setSummary(newVersionSetting.summary);
            newVersionPreference.setPersistent(false);
            newVersionPreference.setOrder(5);
            if (newVersionSetting.iconRes != -1) {
                newVersionPreference.setIcon(newVersionSetting.iconRes);
            }
            newVersionPreference.setOnPreferenceClickListener(this);
            MethodRecorder.o(10840);
            othersCategory.addPreference(newVersionPreference);

            progressBarPreference = new ProgressBarPreference(context, null, 0, 0);
            // layout resource of the progress bar row
            MethodRecorder.i(10949);
            progressBarPreference.setLayoutResource(R.layout.pa_setting_progress_bar_view_preference);
            MethodRecorder.o(10949);
            MethodRecorder.i(10834);
            // Only the key of this setting is used; its title and summary are null and never
            // applied.
            ServiceSetting progressBarSetting = new ServiceSetting("pref_key_progress_bar", 1, -1, null, null, null, false, "");
            MethodRecorder.o(10834);
            MethodRecorder.i(10841);
            progressBarPreference.setKey(progressBarSetting.key);
            progressBarPreference.setPersistent(false);
            progressBarPreference.setOrder(6);
            MethodRecorder.o(10841);
            othersCategory.addPreference(progressBarPreference);
            // Hidden after it is added, so the row keeps its place at order 6 without being shown.
            progressBarPreference.setVisible(false);
        }
        MethodRecorder.o(10826);
    }

    /**
     * Does nothing if the dialog field is null or the dialog is not showing, so it can be called
     * at any time.
     */
    public final void dismissDialog() {
        MethodRecorder.i(10844);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        MethodRecorder.o(10844);
    }

    /**
     * Builds a switch row for the settings group. setPersistent(false) keeps the preference
     * library from storing the value; onPreferenceChange saves it through PrefHelpers instead. The
     * initial checked state comes from setting.isRegistered, and iconUrl is copied only when it is
     * non-empty.
     */
    public final SwitchPreferenceCompact createSwitchPreference(ServiceSetting setting, int position) {
        MethodRecorder.i(10838);
        SwitchPreferenceCompact pref = new SwitchPreferenceCompact(getContext());
        pref.setKey(setting.key);
        pref.setLayoutResource(R.layout.pa_lite_setting_preference_layout);
        pref.setWidgetLayoutResource(R.layout.switch_layout_pa);
        pref.setTitle(setting.title);
        pref.setSummary(setting.summary);
        pref.setChecked(setting.isRegistered);
        pref.setPersistent(false);
        pref.setOrder(position);
        if (!TextUtils.isEmpty(setting.iconUrl)) {
            MethodRecorder.i(10854);
            pref.iconUrl = setting.iconUrl;
            MethodRecorder.o(10854);
        }
        pref.setOnPreferenceChangeListener(this);
        MethodRecorder.o(10838);
        return pref;
    }

    /**
     * Configures a TextPreference the caller has already created, using the shared row layout and
     * this fragment as click listener. The icon is set only when iconRes is not -1, so a setting
     * with -1 shows no icon.
     */
    public final void createTextPreference(TextPreference pref, ServiceSetting setting, int position) {
        MethodRecorder.i(10839);
        pref.setLayoutResource(R.layout.pa_lite_setting_preference_layout);
        pref.setKey(setting.key);
        pref.setTitle(setting.title);
        pref.setSummary(setting.summary);
        pref.setPersistent(false);
        pref.setOrder(position);
        if (setting.iconRes != -1) {
            pref.setIcon(setting.iconRes);
        }
        pref.setOnPreferenceClickListener(this);
        MethodRecorder.o(10839);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/settings/PASettingFragment", "onCreate");
        MethodRecorder.i(10821);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/settings/PASettingFragment", "onCreate");
        super.onCreate(savedInstanceState);
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/settings/PASettingFragment", "onCreate");
        MethodRecorder.o(10821);
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/settings/PASettingFragment", "onDestroy");
        MethodRecorder.i(10849);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/settings/PASettingFragment", "onDestroy");
        // super.onDestroy runs first, and the dialog and field cleanup follows it.
        super.onDestroy();
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
        if (assistantDialog != null && assistantDialog.isShowing()) {
            assistantDialog.dismiss();
        }
        dismissDialog();

        // Emptying and nulling the groups also makes any later addOthersPreferences call a no-op,
        // because it checks othersCategory for null.
        if (settingsCategory != null) {
            settingsCategory.removeAll();
            settingsCategory = null;
        }
        if (othersCategory != null) {
            othersCategory.removeAll();
            othersCategory = null;
        }

        if (versionUpdater != null) {
            versionUpdater.clearRef();
            versionUpdater = null;
        }
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/settings/PASettingFragment", "onDestroy");
        MethodRecorder.o(10849);
    }

    @Override
    public final void onResume() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/settings/PASettingFragment", "onResume");
        MethodRecorder.i(10848);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/settings/PASettingFragment", "onResume");
        super.onResume();
        // Fires on every resume, so a single visit that returns from another screen reports the
        // show event more than once.
        TrackReporter.trackEventAsyncByName("ixbeno_setting_show");
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/settings/PASettingFragment", "onResume");
        MethodRecorder.o(10848);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        MethodRecorder.i(10822);
        super.onSaveInstanceState(outState);
        MethodRecorder.o(10822);
    }

    @Override
    public final void onStart() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/settings/PASettingFragment", "onStart");
        MethodRecorder.i(10823);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/settings/PASettingFragment", "onStart");
        super.onStart();
        // Runs on every start, including when the user comes back from the system notification
        // screen that the push row opens.
        NotificationUtil.refreshPushSetting();
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/settings/PASettingFragment", "onStart");
        MethodRecorder.o(10823);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        MethodRecorder.i(10825);
        super.onViewCreated(view, savedInstanceState);
        // The list view exists only after super.onViewCreated, so the item animator is installed
        // after that call and skipped if the view is null.
        RecyclerView listView = getListView();
        if (listView != null) {
            listView.setItemAnimator(new HeaderSkippingItemAnimator());
        }
        MethodRecorder.o(10825);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        MethodRecorder.i(10835);
        if (preference == null) {
            MethodRecorder.o(10835);
            return false;
        }

        // The widget is checked or unchecked right away, before the key-specific work runs.
        if (preference instanceof SwitchPreference) {
            SwitchPreference switchPreference = (SwitchPreference) preference;
            switchPreference.setChecked((boolean) newValue);
        } else if (preference instanceof CheckBoxPreference) {
            CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
            checkBoxPreference.setChecked((boolean) newValue);
        } else {
            MethodRecorder.o(10835);
            return false;
        }

        if (!(newValue instanceof Boolean)) {
            MethodRecorder.o(10835);
            return false;
        }

        String key = preference.getKey();
        boolean isSwitchOpen = (boolean) newValue;
        // Saves the shortcuts state, marks that the user changed it and reports the edit, then
        // queues MaintenanceTask(18) on TaskExecutor. Only a switch to off also logs
        // widget_delete, with ShortCutsCardView and size 4_4.
        if ("pref_key_recommend_shortcuts".equals(key)) {
            PrefHelpers.putBoolean("setting_is_recommend_shortcuts_open", isSwitchOpen);
            MethodRecorder.i(14127);
            PrefHelpers.putBoolean("user_switch_shortcuts", true);
            TrackReporter.trackUserEdit(false);
            MethodRecorder.o(14127);
            MethodRecorder.i(10836);
            TaskExecutor.execute(new MaintenanceTask(18));
            MethodRecorder.o(10836);
            if (!isSwitchOpen) {
                Bundle bundle = LogAndPrefShortcuts.bundleOf("widget_name", "ShortCutsCardView", "widget_size", "4_4");
                AnalyticsTracker.getInstance().logEvent(bundle, "widget_delete");
            }
        } else if ("pref_key_recommend_apps".equals(key)) {
            // ExposeLimiter is reset before the apps state is saved. The rest mirrors the
            // shortcuts branch, with AppRecommendCardView at size 4_2 in the delete event.
            ExposeLimiter.reset();
            PrefHelpers.putBoolean("setting_is_recommend_apps_open", isSwitchOpen);
            MethodRecorder.i(14128);
            PrefHelpers.putBoolean("user_switch_apprecommend", true);
            TrackReporter.trackUserEdit(false);
            MethodRecorder.o(14128);
            MethodRecorder.i(10836);
            TaskExecutor.execute(new MaintenanceTask(18));
            MethodRecorder.o(10836);
            if (!isSwitchOpen) {
                Bundle bundle = LogAndPrefShortcuts.bundleOf("widget_name", "AppRecommendCardView", "widget_size", "4_2");
                AnalyticsTracker.getInstance().logEvent(bundle, "widget_delete");
            }
        } else if ("pref_open_personal_assistant".equals(key)) {
            // Turning off saves nothing here. It only shows a dialog that is built once and
            // reused, and whose button, show and dismiss listeners are given this fragment.
            if (!isSwitchOpen) {
                MethodRecorder.i(10846);
                if (assistantDialog == null) {
                    k_2 builder = new k_2(getActivity());
                    builder.d(false);
                    builder.v(R.string.pref_key_personal_assistant_turnoff_title);
                    builder.i(R.string.pref_key_personal_assistant_turnoff_msg);
                    builder.l(R.string.pref_key_personal_assistant_turnoff, new SettingsDialogClickListener(this, 2));
                    builder.r(R.string.title_cancel, new SettingsDialogClickListener(this, 3));
                    builder.q(new ShowListener(this, 3));
                    builder.o(new DismissListener(this, 2));
                    assistantDialog = builder.a();
                }
                assistantDialog.show();
                MethodRecorder.o(10846);
            } else {
                // Turning on saves the open state at once through the content resolver and shows
                // both groups again.
                ContentResolver contentResolver = context.getContentResolver();
                MethodRecorder.i(10847);
                PersonalAssistantSettings.saveOpenState(contentResolver, true);
                MethodRecorder.o(10847);
                personalAssistantPreference.setChecked(true);
                othersCategory.setVisible(true);
                settingsCategory.setVisible(true);
            }
        }
        MethodRecorder.o(10835);
        return true;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MethodRecorder.i(10837);
        String key = preference.getKey();
        if ("pref_key_rate".equals(key)) {
            String ok = getString(R.string.rate_yes);
            String cancel = getString(R.string.rate_no);
            MethodRecorder.i(10845);
            RateForVaultLayout rateForVaultLayout = null;
            // The first click inflates pa_rate_vault_layout and builds the dialog. Later clicks
            // reuse it, dismissing it if it is showing and then finding the layout by
            // R.id.rating_bar.
            if (rateDialog == null) {
                rateForVaultLayout = (RateForVaultLayout) getLayoutInflater().inflate(R.layout.pa_rate_vault_layout, null);
                k_2 builder = new k_2(preference.getContext());
                builder.v(R.string.rate_title);
                builder.y(rateForVaultLayout);
                builder.s(ok, new RateClickListener(rateForVaultLayout, 1));
                builder.m(cancel, null);
                builder.o(new RateDismissListener(1));
                rateDialog = builder.a();
            } else {
                if (rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }

                rateForVaultLayout = (RateForVaultLayout) rateDialog.findViewById(R.id.rating_bar);
                // reset the rating and its hint text
                MethodRecorder.i(10795);
                // selectedPos -1 clears the chosen star before updateStars redraws them, so every
                // reopening starts unrated.
                rateForVaultLayout.selectedPos = -1;
                rateForVaultLayout.updateStars();
                TextView hintView = rateForVaultLayout.ratingLabel;
                if (hintView != null) {
                    hintView.setText(R.string.rate_tap_star_hint);
                }
                MethodRecorder.o(10795);
            }
            rateDialog.show();
            // The Button returned for -1 is disabled and handed to the rating layout, both for a
            // new dialog and a reused one. This step is skipped if either the layout or the button
            // is null.
            Button okButton = rateDialog.i(-1);
            if (rateForVaultLayout != null && okButton != null) {
                okButton.setEnabled(false);
                rateForVaultLayout.setOkButton(okButton);
            }
            MethodRecorder.o(10845);
        } else if ("pref_key_privacy_setting".equals(key)) {
            Intent intent = new Intent(getContext(), GDPRSettingActivity.class);
            // The activity is started through AppUtils.startIntentSafely rather than started
            // directly.
            AppUtils.startIntentSafely(getContext(), intent);
        } else if ("pref_key_push_config".equals(key)) {
            Context context = getContext();
            try {
                if (context != null) {
                    // Opens the system notification settings for this app's package. Any exception
                    // thrown while starting it, such as no activity handling the action, is
                    // printed rather than rethrown.
                    Intent localIntent = new Intent();
                    localIntent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    localIntent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                    context.startActivity(localIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("pref_key_new_version".equals(key)) {
            // Logged on every click of the version row, before the branch that depends on
            // hasNewVersion.
            AnalyticsTracker.getInstance().logEvent(null, "update_check");
            MethodRecorder.i(10880);
            boolean hasNewVersion = newVersionPreference.hasNewVersion;
            MethodRecorder.o(10880);
            // With a known new version, the offline case goes to SystemHelpers.openStorePage. Otherwise the helper is
            // kept in versionUpdater so onDestroy can release it. With no known new version, a
            // forced check runs instead.
            if (hasNewVersion) {
                PAApplication.getInstance();
                if (!AppUtils.isNetworkConnected()) {
                    SystemHelpers.openStorePage(getActivity().getApplicationContext());
                } else {
                    versionUpdater = new StepsUpdateHelper(getActivity());
                }
                getActivity().getApplicationContext();
                AnalysisUtils.sendEvent("PASettingFragment", "click_about_screen_update_agree");
            } else {
                // setChecking(false) is called on the row before the forced check is queued.
                newVersionPreference.setChecking(false);
                forceCheckLatestVersionAvailable();
            }
        }

        MethodRecorder.o(10837);
        return true;
    }

    /**
     * Logs a debug line and queues a HolderWrapper holding this fragment (with 10) on
     * TaskExecutor. The check itself is carried out by that class.
     */
    private void forceCheckLatestVersionAvailable() {
        MethodRecorder.i(10842);
        Logger2.debug("PASettingFragment", "forceCheckLatestVersionAvailable: ");
        TaskExecutor.execute(new HolderWrapper(this, 10));
        MethodRecorder.o(10842);
    }
}
