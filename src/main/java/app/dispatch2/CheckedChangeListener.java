/*
 * Sends a switch's checked-state change to one of three screens, picked by the int given at
 * construction. Type 0 copies the new state into the safe-mode screen's privacyAgreed flag. Type 1
 * uses the view id to tell two switches apart. Turning personalised services on saves consent at
 * once, while turning it off only opens a confirmation dialog. The recommend-widgets switch writes
 * its preference and queues a background task. Any other type reacts only to unchecking, by
 * showing a cached consent dialog on the privacy layout.
 */
package app.dispatch2;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.disaster.SafeModeActivity;
import com.mi.globalminusscreen.gdpr.AboutIxbeNoActivity;
import com.mi.globalminusscreen.gdpr.AboutIxbeNoClickListener;
import com.mi.globalminusscreen.gdpr.GdprCancelListener;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.gdpr.CheckBoxDialogClickListener;
import com.mi.globalminusscreen.gdpr.PrivacyLayout;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;
import app.util4.TaskExecutor;

import miuix.appcompat.app.k_2;
import miuix.appcompat.app.m_2;

/**
 * type picks the branch and fixes what target must be: 0 a SafeModeActivity, 1 an
 * AboutIxbeNoActivity, anything else a PrivacyLayout. A mismatch throws ClassCastException at
 * the cast.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    /**
     * The field is typed as KeyEvent.Callback so it can hold any of the three targets, and each
     * branch casts it back.
     */
    public final KeyEvent.Callback target;

    public CheckedChangeListener(KeyEvent.Callback callback, int type) {
        this.type = type;
        this.target = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (this.type) {
            case 0:
                MethodRecorder.i(16229);
                SafeModeActivity safeModeActivity = (SafeModeActivity) this.target;
                safeModeActivity.privacyAgreed = b;
                Logger2.debug("SafeModeActivity", "隐私选项状态变更: " + safeModeActivity.privacyAgreed);
                MethodRecorder.o(16229);
                return;
            case 1:
                MethodRecorder.i(9567);
                // The branch is chosen by view id, so one listener instance serves both switches.
                // An id that matches neither switch does nothing.
                int id = compoundButton.getId();
                if (id != R.id.sb_service) {
                    if (id == R.id.widget_recommend_switch) {
                        MethodRecorder.i(15177);
                        MethodRecorder.i(15178);
                        // The stored value is read before it is overwritten, with true as the
                        // default when unset, so the check below compares against the state before
                        // this toggle. For example, stored true and b false counts as a change.
                        boolean previousValue = com.bumptech.glide.PrefHelpers.getBoolean("setting_is_recommend_widgets_open", true);
                        MethodRecorder.o(15178);
                        com.bumptech.glide.PrefHelpers.putBoolean("setting_is_recommend_widgets_open", b);
                        if (b != previousValue) {
                            Boolean cachedState = AnalyticsTracker.trackingAllowed;
                            MethodRecorder.i(14274);
                            MethodRecorder.o(14274);
                        }
                        MethodRecorder.o(15177);
                        // This task is queued on every toggle of this switch, even when the value
                        // did not change.
                        TaskExecutor.execute(new ActionTask(21));
                    }
                } else {
                    // Turning the service off writes nothing here. It only builds and shows a
                    // confirmation dialog whose two buttons get AboutIxbeNoClickListener with
                    // codes 4 and 3.
                    if (!b) {
                        int i = AboutIxbeNoActivity.clickCount;
                        AboutIxbeNoActivity aboutIxbeNoActivity = (AboutIxbeNoActivity) this.target;
                        MethodRecorder.i(9581);
                        k_2 builder = new k_2(aboutIxbeNoActivity);
                        builder.w(aboutIxbeNoActivity.getString(R.string.privacy_personalised_services));
                        builder.j(aboutIxbeNoActivity.getString(R.string.privacy_turn_off_message));
                        builder.s(aboutIxbeNoActivity.getString(R.string.privacy_turn_off_keep), new AboutIxbeNoClickListener(aboutIxbeNoActivity, 4));
                        builder.m(aboutIxbeNoActivity.getString(R.string.privacy_turn_off_confirm), new AboutIxbeNoClickListener(aboutIxbeNoActivity, 3));
                        // Each uncheck builds a fresh dialog and overwrites mConfirmDialog.
                        aboutIxbeNoActivity.mConfirmDialog = builder.a();
                        aboutIxbeNoActivity.mConfirmDialog.setOnCancelListener(aboutIxbeNoActivity.mDismissListener);
                        aboutIxbeNoActivity.mConfirmDialog.show();
                        MethodRecorder.o(9581);
                    } else {
                        // Only the on state reaches this call, so b is always true here.
                        PrivacyConsent.setPersonalizedServiceEnabled(b);
                    }
                }
                MethodRecorder.o(9567);
                return;
            default:
                MethodRecorder.i(9481);
                // Checking the box does nothing in this branch. Only unchecking can show the
                // dialog.
                if (!b) {
                    PrivacyLayout privacyLayout = (PrivacyLayout) this.target;
                    // When pendingFlag is set, no dialog is shown at all.
                    if (!privacyLayout.pendingFlag) {
                        MethodRecorder.i(9505);
                        // Without a theme context no dialog can be built, so the branch ends here.
                        if (privacyLayout.getThemeContext() == null) {
                            MethodRecorder.o(9505);
                        } else {
                            // The dialog is built once and cached on privacyLayout.dialog, and
                            // later unchecks reuse it. The immersive setting is therefore read
                            // only when the dialog is created.
                            if (privacyLayout.dialog == null) {
                                k_2 builder = new k_2(privacyLayout.getThemeContext(), R.style.AdaptDarkModeAlertDialogTheme);
                                builder.v(R.string.privacy_personalised_services);
                                builder.i(R.string.privacy_dialog_message);
                                builder.r(R.string.privacy_dialog_agree, new CheckBoxDialogClickListener(privacyLayout, 1));
                                builder.l(R.string.privacy_dialog_disagree, new CheckBoxDialogClickListener(privacyLayout, 0));
                                builder.n(new GdprCancelListener(privacyLayout, 2));
                                privacyLayout.dialog = builder.a();
                                m_2 dialog = privacyLayout.dialog;
                                boolean immersive = privacyLayout.getEnableImmersive();
                                dialog.g.O0 = immersive;
                            }
                            // The isShowing check stops repeated unchecks from calling show again
                            // on a dialog that is already on screen.
                            if (!privacyLayout.dialog.isShowing()) {
                                privacyLayout.dialog.show();
                            }
                            MethodRecorder.o(9505);
                        }
                    }
                }
                MethodRecorder.o(9481);
                return;
        }
    }
}
