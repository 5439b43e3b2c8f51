/*
 * Reacts to a dialog being shown in one of three ways, picked by kind. Kinds 1 and 2 give the
 * button obtained for BUTTON_POSITIVE the text color and background of the one for
 * BUTTON_NEGATIVE. They then replace any ButtonCountdownTimer held by the target with a new one
 * bound to the BUTTON_NEGATIVE button, and start it. The two kinds differ only in target type, in
 * where the context comes from and in the timer's last argument. Any other kind makes the
 * PASettingFragment preference unselectable while the dialog is shown.
 */
package ui.popup;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.preference.Preference;

import com.mi.globalminusscreen.gdpr.AboutIxbeNoActivity;
import com.mi.globalminusscreen.gdpr.ButtonCountdownTimer;
import com.mi.globalminusscreen.gdpr.GDPRSettingFrag;
import com.mi.globalminusscreen.settings.PASettingFragment;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * A dialog show listener.
 */
public final class ShowListener implements DialogInterface.OnShowListener {
    /**
     * Selects the target type: AboutIxbeNoActivity for 1, GDPRSettingFrag for 2, otherwise
     * PASettingFragment.
     */
    public final int kind;
    /**
     * It is cast to the type that kind selects, so both must be chosen together.
     */
    public final Object target;
    
    public ShowListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    /**
     * Handles the show event for the target selected by kind.
     */
    @Override
    public final void onShow(DialogInterface dialog) {
        switch (kind) {
            case 1: {
                // Each MethodRecorder.i call is matched by an o call with the same number, and the
                // pairs nest around the timer cleanup.
                MethodRecorder.i(9478);
                miuix.appcompat.app.m_2 mAlertDialog = (miuix.appcompat.app.m_2) dialog;
                // mPositveButton holds the BUTTON_NEGATIVE button and mNegativeButton the
                // BUTTON_POSITIVE one. The timer below is given the former.
                Button mPositveButton = mAlertDialog.i(DialogInterface.BUTTON_NEGATIVE);
                Button mNegativeButton = mAlertDialog.i(DialogInterface.BUTTON_POSITIVE);
                // The color and background are read before the other button is changed, and the
                // same background Drawable object is then set on both buttons.
                int textColor = mAlertDialog.i(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor();
                Drawable buttonDrawable = mAlertDialog.i(DialogInterface.BUTTON_NEGATIVE).getBackground();
                mNegativeButton.setTextColor(textColor);
                mNegativeButton.setBackground(buttonDrawable);

                AboutIxbeNoActivity aboutActivity = (AboutIxbeNoActivity) target;
                MethodRecorder.i(9588);
                // Any previous timer is cancelled and its references cleared first, so each show
                // replaces the timer rather than adding another.
                if (aboutActivity.mCountDownTimer != null) {
                    aboutActivity.mCountDownTimer.cancel();
                    aboutActivity.mCountDownTimer.clearReferences();
                    aboutActivity.mCountDownTimer = null;
                }
                MethodRecorder.o(9588);
                // The application context is passed rather than the activity. The last argument is
                // 0 here and 1 in the fragment case.
                aboutActivity.mCountDownTimer = new ButtonCountdownTimer(aboutActivity.getApplicationContext(), mPositveButton, textColor, buttonDrawable, 0);
                aboutActivity.mCountDownTimer.start();
                MethodRecorder.o(9478);
                break;
            }
            case 2: {
                MethodRecorder.i(9558);
                miuix.appcompat.app.m_2 mAlertDialog = (miuix.appcompat.app.m_2) dialog;
                Button mPositveButton = mAlertDialog.i(DialogInterface.BUTTON_NEGATIVE);
                Button mNegativeButton = mAlertDialog.i(DialogInterface.BUTTON_POSITIVE);
                int textColor = mAlertDialog.i(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor();
                Drawable buttonDrawable = mAlertDialog.i(DialogInterface.BUTTON_NEGATIVE).getBackground();
                mNegativeButton.setTextColor(textColor);
                mNegativeButton.setBackground(buttonDrawable);
                GDPRSettingFrag gdprSettingFrag = (GDPRSettingFrag) target;
                MethodRecorder.i(9545);
                if (gdprSettingFrag.timer != null) {
                    gdprSettingFrag.timer.cancel();
                    gdprSettingFrag.timer.clearReferences();
                    gdprSettingFrag.timer = null;
                }
                MethodRecorder.o(9545);
                // getActivity must return non-null here, because its application context is taken
                // without a check.
                gdprSettingFrag.timer = new ButtonCountdownTimer(gdprSettingFrag.getActivity().getApplicationContext(), mPositveButton, textColor, buttonDrawable, 1);
                gdprSettingFrag.timer.start();
                MethodRecorder.o(9558);
                break;
            }
            default:
                MethodRecorder.i(10805);

                Preference mPreference = ((PASettingFragment) target).personalAssistantPreference;

                // Makes the preference unselectable while the dialog shows (setSelectable notifies
                // only on a change). The dismiss listener sets it back to true.
                mPreference.setSelectable(false);

                MethodRecorder.o(10805);
                break;
        }
    }
}
