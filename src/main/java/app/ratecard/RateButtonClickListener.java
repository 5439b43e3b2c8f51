/*
 * Handles clicks on the rate card, with the integer choosing the element. The OK path first
 * records that OK was pressed, then routes by the selected star. The fifth star opens the store
 * listing, lower stars send feedback by email or open a bug-report screen depending on
 * configuration, and no selection takes no route. Every case reports a rate event. OK, cancel and
 * case 2 also dismiss the card, while case 3 and above only report.
 */
package app.ratecard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.config2.RemoteConfigManager;

import com.mi.globalminusscreen.settings.rate.RateForAppBaseView;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Click handling for the rate card; {@code action} selects which element was clicked.
 */
public final class RateButtonClickListener implements View.OnClickListener {


    /**
     * Card whose selectedIndex and context the OK path reads, and through which every case
     * reports.
     */
    public final RateForAppBaseView rateView;
    /**
     * 0 is OK, 1 is cancel, 2 is a blank tap that dismisses, and 3 or more is a blank tap that
     * only reports.
     */
    public final int action;

    public RateButtonClickListener(RateForAppBaseView rateForAppBaseView, int lambdaAction) {
        this.action = lambdaAction;
        this.rateView = rateForAppBaseView;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 ->{
                int i = RateForAppBaseView.INITIAL_INDEX;
                MethodRecorder.i(10906);
                RateUtils.logDebug("setHaveClickOK ===>> true");
                // Stored before any routing; click_ok is one of the keys the show decision in
                // AssistContentRunnable checks.
                com.bumptech.glide.PrefHelpers.putBoolean("click_ok", true);
                MethodRecorder.o(10906);
                int selectedIndex = rateView.selectedIndex;
                Context context = rateView.context;
                MethodRecorder.i(10923);
                // The index is zero-based, so 4 is the fifth star; events carry index + 1, for
                // example "5" here.
                if (selectedIndex == 4) {
                    RateUtils.openStoreListing(context);
                    RateUtils.reportClickEvent("2", String.valueOf(selectedIndex + 1));
                } else {
                    // A negative index means no star was chosen: no route runs, but the card is
                    // still dismissed and reported below.
                    if (selectedIndex >= 0) {
                        int mode;
                        // Outside mail-only mode, popup_score picks the route: 2 sends email and
                        // reports "3", and 1 opens the bug-report screen and reports "1".
                        if (!AppUtils.isMailOnlyFeedback()) {
                            // Remote value when it lies in 1..2, else 2
                            var config = app.util3.AppUtils.obtainTracedRecorder(10900, 12784);
                            // A remote value takes precedence over a local one; for example, a
                            // remote 5 fails the 1..2 check and becomes 2, so email is sent.
                            if (config.hasRemoteValue("popup_score")) {
                                mode = (int) config.remoteConfig.getLong("popup_score");
                                if (mode >= 1 && (int) config.remoteConfig.getLong("popup_score") <= 2) {
                                    mode = (int) config.remoteConfig.getLong("popup_score");
                                } else {
                                    mode = 2;
                                }
                                MethodRecorder.o(12784);
                            } else if (RemoteConfigManager.hasLocalValue("popup_score")) {
                                // The local string goes through Long.parseLong, which throws
                                // NumberFormatException on non-numeric text; nothing in this
                                // method catches it.
                                mode = (int) Long.parseLong(RemoteConfigManager.getLocalString("popup_score"));
                                if (mode >= 1 && (int) Long.parseLong(RemoteConfigManager.getLocalString("popup_score")) <= 2) {
                                    mode = (int) Long.parseLong(RemoteConfigManager.getLocalString("popup_score"));
                                } else {
                                    mode = 2;
                                }
                                MethodRecorder.o(12784);
                            } else {
                                MethodRecorder.o(12784);
                                mode = 2;
                            }
                            MethodRecorder.o(10900);
                            if (mode == 2) {
                                RateUtils.sendFeedbackEmail(context);
                                RateUtils.reportClickEvent("3", String.valueOf(selectedIndex + 1));
                            } else {
                                MethodRecorder.i(10885);
                                MethodRecorder.i(10886);
                                // The bug-report intent carries this package name and a fixed
                                // title; FLAG_ACTIVITY_NEW_TASK lets it start from a non-activity
                                // context.
                                Intent intent = new Intent("miui.intent.action.BUGREPORT");
                                intent.putExtra("packageName", context.getPackageName());
                                intent.putExtra("appTitle", "Feedback");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    ex.printStackTrace();
                                }
                                MethodRecorder.o(10886);
                                MethodRecorder.o(10885);
                                RateUtils.reportClickEvent("1", String.valueOf(selectedIndex + 1));
                            }
                        } else {
                            // Remote value when it lies in 1..2, else 1
                            var config = app.util3.AppUtils.obtainTracedRecorder(10901, 12785);
                            // In mail-only mode popup_mail_show defaults to 1. Only mode 1 sends
                            // email, so mode 2 sends nothing and reports no click event.
                            if (config.hasRemoteValue("popup_mail_show")) {
                                mode = (int) config.remoteConfig.getLong("popup_mail_show");
                                if (mode >= 1 && (int) config.remoteConfig.getLong("popup_mail_show") <= 2) {
                                    mode = (int) config.remoteConfig.getLong("popup_mail_show");
                                } else {
                                    mode = 1;
                                }
                                MethodRecorder.o(12785);
                            } else if (RemoteConfigManager.hasLocalValue("popup_mail_show")) {
                                mode = (int) Long.parseLong(RemoteConfigManager.getLocalString("popup_mail_show"));
                                if (mode >= 1 && (int) Long.parseLong(RemoteConfigManager.getLocalString("popup_mail_show")) <= 2) {
                                    mode = (int) Long.parseLong(RemoteConfigManager.getLocalString("popup_mail_show"));
                                } else {
                                    mode = 1;
                                }
                                MethodRecorder.o(12785);
                            } else {
                                MethodRecorder.o(12785);
                                mode = 1;
                            }

                            MethodRecorder.o(10901);
                            if (mode == 1) {
                                RateUtils.sendFeedbackEmail(context);
                                RateUtils.reportClickEvent("3", String.valueOf(selectedIndex + 1));
                            }
                        }
                    }

                }

                MethodRecorder.o(10923);
                // Only OK passes true here; cancel and case 2 pass false.
                rateView.dismissView(true);
                rateView.reportRate();
                RateForAppBaseView.reportRateEvent("btn_ok");
            }

            case 1 ->{
                int i = RateForAppBaseView.INITIAL_INDEX;
                rateView.dismissView(false);
                rateView.reportRate();
                RateForAppBaseView.reportRateEvent("btn_cancel");
            }
            case 2 ->{
                int i = RateForAppBaseView.INITIAL_INDEX;
                rateView.dismissView(false);
                rateView.reportRate();
                RateForAppBaseView.reportRateEvent("blank");
            }
            // Case 3 and the default report a blank tap without dismissing the card.
            case 3 ->{
                int i = RateForAppBaseView.INITIAL_INDEX;
                rateView.reportRate();
                RateForAppBaseView.reportRateEvent("blank");
            }
            default -> {
                int i = RateForAppBaseView.INITIAL_INDEX;
                rateView.reportRate();
                RateForAppBaseView.reportRateEvent("blank");
            }
        }
    }
}
