/*
 * Handles the buttons of the settings dialogs on a PASettingFragment, chosen by type. Type 0
 * closes an app update prompt and type 1 accepts it, and both send an analytics event. Type 2
 * turns the personal assistant off and any other value turns it on. Each branch works directly on
 * the fragment's fields, so the dialog, preference and category fields a branch touches must be
 * set before its button can be clicked.
 */
package app.settings2;

import android.content.ContentResolver;
import android.content.DialogInterface;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.mi.globalminusscreen.settings.IxbeNoSettingActivity;
import com.mi.globalminusscreen.settings.PASettingFragment;
import com.mi.globalminusscreen.utiltools.util.AnalysisUtils;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final PASettingFragment fragment;
    
    public SettingsDialogClickListener(PASettingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PASettingFragment fragment = this.fragment;
        switch(type) {
            case 0: {
                MethodRecorder.i(10875);
                int sel = PASettingFragment.DEFAULT_POSITION;
                fragment.dismissDialog();
                // getActivity() must return non-null here, because getApplicationContext is called
                // on it before the event is sent.
                fragment.getActivity().getApplicationContext();
                AnalysisUtils.sendEvent("PASettingFragment", "click_about_screen_update_close");
                MethodRecorder.o(10875);
                return;
            }
            case 1: {
                MethodRecorder.i(10856);
                PAApplication.getInstance();
                // Without in-app update support the work goes to SystemHelpers.openStorePage. Otherwise a
                // StepsUpdateHelper is created and kept on the fragment.
                if (!AppUtils.isInAppUpdateSupported()) {
                    io.sentry.config.SystemHelpers.openStorePage(fragment.getActivity().getApplicationContext());
                } else {
                    fragment.versionUpdater = new StepsUpdateHelper(fragment.getActivity());
                }
                fragment.getActivity().getApplicationContext();
                // The agree event is sent only after the store page or the update helper has been
                // started, and the dialog is dismissed last.
                AnalysisUtils.sendEvent("PASettingFragment", "click_about_screen_update_agree");
                fragment.dismissDialog();
                MethodRecorder.o(10856);
                return;
            }
            case 2: {
                MethodRecorder.i(10953);
                ContentResolver contentResolver = fragment.context.getContentResolver();
                MethodRecorder.i(10847);
                // The off state is saved through the ContentResolver before any UI change, so the
                // stored setting is already off even if a later step throws.
                PersonalAssistantSettings.saveOpenState(contentResolver, false);
                MethodRecorder.o(10847);
                fragment.assistantDialog.dismiss();
                fragment.personalAssistantPreference.setChecked(false);
                // Turning off also hides the othersCategory and settingsCategory preferences on
                // top of unchecking the switch.
                fragment.othersCategory.setVisible(false);
                fragment.settingsCategory.setVisible(false);
                // If the activity is not an IxbeNoSettingActivity, or is null, the exception is
                // only printed and the stored state stays off.
                try {
                    IxbeNoSettingActivity activity = (IxbeNoSettingActivity) fragment.getActivity();
                    MethodRecorder.i(10804);
                    // The host activity's isPaEnabled flag is cleared to match the saved off
                    // state.
                    activity.isPaEnabled = false;
                    MethodRecorder.o(10804);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                MethodRecorder.o(10953);
                return;
            }
            default: {
                MethodRecorder.i(10813);
                ContentResolver contentResolver = fragment.context.getContentResolver();
                MethodRecorder.i(10847);
                // Turning on stores true through the same saveOpenState call that the off branch
                // uses, and then checks the switch and dismisses the dialog.
                PersonalAssistantSettings.saveOpenState(contentResolver, true);
                MethodRecorder.o(10847);
                fragment.personalAssistantPreference.setChecked(true);
                fragment.assistantDialog.dismiss();
                MethodRecorder.o(10813);
                return;
            }
        }
    }
}
