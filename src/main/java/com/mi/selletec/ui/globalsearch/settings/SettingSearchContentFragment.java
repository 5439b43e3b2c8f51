package com.mi.selletec.ui.globalsearch.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import com.mi.selletec.ui.R;

import java.util.HashMap;
import java.util.Map;

import app.capability.NLPManager;
import app.capability.NlsCapabilityUtil;
import app.tracking.TrackingEvent;
import finder.config.SearchConfig;
import miuix.preference.DropDownPreference;
import miuix.preference.PreferenceFragment;
import text.tokens.Sentence;

/**
 * The "search content" screen (OtherSettingsActivity's "search_content", or SettingsActivity's
 * preference_show_fragment): one switch for each search source that needs a runtime permission
 * (contacts, messages, local files), stored under the flags the search reads. Turning one on asks for
 * its permission first; the answer runs the screen's permission runnables, which check the switch,
 * store it and report the answer. Below them, one drop-down for each app search source of the
 * device's NLP. The activity's highlight_item_key names a switch to scroll to.
 */
public class SettingSearchContentFragment extends PreferenceFragment {
    public static final int DEFAULT_VALUE = 0;

    /** Request codes; they are also the source codes reportPermissionResult takes. */
    private static final int REQUEST_CONTACTS = 1;
    private static final int REQUEST_SMS = 2;
    private static final int REQUEST_LOCAL_FILES = 3;

    /** Run once a permission the screen asked for is granted. */
    public interface OnPermissionChangeListener {
        void onPermissionChanged();
    }

    public TwoStatePreference contactPreference;
    public TwoStatePreference smsPreference;
    public TwoStatePreference localFilePreference;

    /** Drop-down values of an app's search source: app and AI corpus on, or the app alone. */
    public String allValue;
    public String partialValue;
    private String offValue;

    /** Component keys of the app search sources the NLP dialog turns on. */
    public final HashMap<String, String> componentMap = new HashMap<>();

    @Override
    public void onCreatePreferences(String rootKey) {
        Context context = getPreferenceManager().getContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        contactPreference = addSwitch(screen, "home_contact_switch", REQUEST_CONTACTS,
                R.string.search_result_permission_contacts, R.string.search_result_permission_contacts_message);
        smsPreference = addSwitch(screen, "home_sms_switch", REQUEST_SMS,
                R.string.search_result_permission_sms, R.string.search_result_permission_sms_message);
        localFilePreference = addSwitch(screen, "home_file_switch", REQUEST_LOCAL_FILES,
                R.string.search_result_permission_file, R.string.search_result_permission_file_message);
        addAppSources(screen);
        setPreferenceScreen(screen);
        String highlightKey = requireActivity().getIntent().getStringExtra("highlight_item_key");
        if (highlightKey != null) {
            scrollToPreference(highlightKey);
        }
    }

    private TwoStatePreference addSwitch(PreferenceScreen screen, String key, int source, int title, int summary) {
        SwitchPreferenceCompat preference = new SwitchPreferenceCompat(screen.getContext());
        preference.setKey(key);
        preference.setTitle(title);
        preference.setSummary(summary);
        preference.setPersistent(false);
        preference.setChecked(SearchConfig.getBooleanPref(flagOf(source), false));
        preference.setOnPreferenceChangeListener(this::onSwitchChange);
        screen.addPreference(preference);
        return preference;
    }

    /**
     * One drop-down for each installed app whose search source the device's NLP supports (gallery,
     * notes, messages, files, recorder): the app with its AI corpus, the app alone, or off.
     */
    private void addAppSources(PreferenceScreen screen) {
        NLPManager nlpManager = NLPManager.INSTANCE;
        if (!nlpManager.isNlpEnabled()) {
            return;
        }
        allValue = getString(R.string.search_content_nlp_all);
        partialValue = getString(R.string.search_content_nlp_app);
        offValue = getString(R.string.search_content_nlp_off);
        CharSequence[] values = {allValue, partialValue, offValue};
        PackageManager packageManager = screen.getContext().getPackageManager();
        for (Map.Entry<String, Integer> entry : nlpManager.getComponentScopes().entrySet()) {
            ComponentName component = ComponentName.unflattenFromString(entry.getKey());
            if (component == null || !nlpManager.hasScope(entry.getValue())) {
                continue;
            }
            CharSequence label;
            try {
                label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(component.getPackageName(), 0));
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            String key = NlsCapabilityUtil.normalizePackageName(entry.getKey());
            DropDownPreference preference = new DropDownPreference(screen.getContext(), null);
            preference.setKey(key);
            preference.setTitle(label);
            preference.setEntries(values);
            preference.setEntryValues(values);
            preference.setPersistent(false);
            preference.setValue(appSourceValue(key));
            preference.setOnPreferenceChangeListener(this::onAppSourceChange);
            screen.addPreference(preference);
            componentMap.put(key, entry.getKey());
        }
    }

    /** The AI corpus needs the NLP setting switch on: until it is, choosing it asks in the NLP dialog. */
    private boolean onAppSourceChange(Preference preference, Object newValue) {
        if (allValue.equals(newValue) && NLPManager.INSTANCE.getSettingSwitch() != 2) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.ai_search_permission_dialog_title)
                    .setMessage(R.string.ai_search_Permission_dialog_content)
                    .setPositiveButton(R.string.ai_search_agree, new PermissionDialogListener(this, 0))
                    .setNegativeButton(R.string.ai_search_refuse, new PermissionDialogListener(this, 1))
                    .setCancelable(false)
                    .show();
            return false;
        }
        SearchConfig.setActivityEnabled(preference.getKey(), !offValue.equals(newValue));
        SearchConfig.setAiCorpusEnabled(preference.getKey(), allValue.equals(newValue));
        refreshNlpState();
        return true;
    }

    private String appSourceValue(String key) {
        if (!SearchConfig.isActivityOpen(key)) {
            return offValue;
        }
        return SearchConfig.isPrefEnabledForKey(key) ? allValue : partialValue;
    }

    /** Turning a source off, or on while its permission is held, is stored at once; else the permission is asked. */
    private boolean onSwitchChange(Preference preference, Object newValue) {
        boolean checked = (Boolean) newValue;
        int requestCode = preference == contactPreference ? REQUEST_CONTACTS
                : preference == smsPreference ? REQUEST_SMS : REQUEST_LOCAL_FILES;
        String permission = permissionOf(requestCode);
        if (!checked || ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            SearchConfig.setPrefEnabled(flagOf(requestCode), checked);
            return true;
        }
        requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    /** The stored flag the search reads for a source (the flags the permission runnables write). */
    private static String flagOf(int source) {
        switch (source) {
            case REQUEST_CONTACTS:
                return "contact_is_open_or_not";
            case REQUEST_SMS:
                return "sms_is_open_or_not";
            default:
                return "local_file_is_open_or_not";
        }
    }

    private static String permissionOf(int requestCode) {
        switch (requestCode) {
            case REQUEST_CONTACTS:
                return Manifest.permission.READ_CONTACTS;
            case REQUEST_SMS:
                return Manifest.permission.READ_SMS;
            default:
                return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case REQUEST_CONTACTS:
                new SearchContentRunnable(this, granted ? 3 : 4).run();
                break;
            case REQUEST_SMS:
                if (granted) {
                    new PermissionActionRunnable(1, this, null).run();
                } else {
                    new SearchContentRunnable(this, 5).run();
                }
                break;
            case REQUEST_LOCAL_FILES:
                new SearchContentRunnable(this, granted ? 1 : 0).run();
                break;
            default:
                break;
        }
    }

    /** Shows the stored state of each switch and app drop-down again (the NLP dialog's answer may have changed it). */
    public void refreshNlpState() {
        TwoStatePreference[] preferences = {contactPreference, smsPreference, localFilePreference};
        for (int source = REQUEST_CONTACTS; source <= REQUEST_LOCAL_FILES; source++) {
            if (preferences[source - 1] != null) {
                preferences[source - 1].setChecked(SearchConfig.getBooleanPref(flagOf(source), false));
            }
        }
        for (String key : componentMap.keySet()) {
            DropDownPreference preference = findPreference(key);
            if (preference != null) {
                preference.setValue(appSourceValue(key));
            }
        }
    }

    /** Reports a permission answer; source 1 is contacts, 2 messages, 3 local files. */
    public static void reportPermissionResult(int source, String result) {
        trackPermissionAction(result, source == 1 ? "contacts" : source == 2 ? "messages" : "local_files");
    }

    public static void trackPermissionAction(String result, String source) {
        Sentence event = new Sentence("search_content_permission");
        event.y("source", source);
        event.y("result", result);
        TrackingEvent.w(event, 3);
    }
}
