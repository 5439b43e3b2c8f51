/*
 * Runs one of several actions for an AssistNewsTabLayout, chosen by the mode fixed at
 * construction. Mode 0 shows the personalized-service revoke dialog if none is showing. It records
 * in preferences that the user has seen it and appends the current news source to the
 * comma-separated source list kept by PrivacyConsent. Mode 1 runs the layout's delayed task and
 * mode 2 hands the layout its pendingData. Any other mode checks that list against the current
 * source and, when the dialog is still owed, posts a new mode-0 task to the main thread instead of
 * showing it directly.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import com.bumptech.glide.PrefHelpers;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;

import androidx.preference.f_2;

import text.StringHelper;
import util.AppLog;
import app.util4.TaskExecutor;

import com.mi.selletec.ui.globalsearch.settings.LogUtils2;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.utiltools.util.CommonUtils;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.newsfeed2.NewsFeedUtils;
import com.mi.globalminusscreen.R;

import java.util.Arrays;
import java.util.List;

import miuix.appcompat.app.k_2;
import miuix.appcompat.app.m_2;

public final class NewsTabTask implements Runnable {
    /**
     * Modes 0, 1 and 2 pick a specific action; any other value falls into the consent check in the
     * default branch.
     */
    public final int mode;
    public final AssistNewsTabLayout tabLayout;

    public NewsTabTask(AssistNewsTabLayout assistNewsTabLayout, int i) {
        this.mode = i;
        this.tabLayout = assistNewsTabLayout;
    }

    @Override
    public final void run() {
        AssistNewsTabLayout assistNewsTabLayout = this.tabLayout;
        switch (this.mode) {
            case 0: {
                int state = AssistNewsTabLayout.sState;
                MethodRecorder.i(11998);
                // The layout's revokeDialog field acts as a guard: while an earlier dialog is
                // still showing nothing is built, so repeated mode-0 posts do not stack dialogs.
                if (assistNewsTabLayout.revokeDialog == null || !assistNewsTabLayout.revokeDialog.isShowing()) {
                    MethodRecorder.i(12000);
                    Context context = assistNewsTabLayout.context;
                    boolean contextInvalid;
                    // A null context, or an Activity that is finishing or destroyed, counts as
                    // unusable, because a dialog cannot be shown on a dying Activity window. A
                    // non-Activity context is accepted as is.
                    if (context == null) {
                        MethodRecorder.o(12000);
                        contextInvalid = true;
                    } else if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        contextInvalid = activity.isFinishing() || activity.isDestroyed();
                        MethodRecorder.o(12000);
                    } else {
                        MethodRecorder.o(12000);
                        contextInvalid = false;
                    }
                    if (!contextInvalid) {
                        String string = context.getResources().getString(R.string.miuix_appcompat_accessibility_start_edit_action_mode);
                        k_2 alertDialogBuilder = new k_2(context, R.style.DayNightDialog);
                        alertDialogBuilder.w(context.getString(R.string.miuix_appcompat_accessibility_collapse_state));
                        // replace the first link span of the message with a clickable span
                        MethodRecorder.i(12001);
                        Spanned fromHtml = Html.fromHtml(string);
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fromHtml);
                        // Only the first URLSpan is replaced. Its start and end are read before
                        // removal, so the new AssistNewsTabLayout$5 span carries the same URL and
                        // covers exactly the same text. Any further link spans stay plain
                        // URLSpans.
                        URLSpan[] urlSpans = (URLSpan[]) spannableStringBuilder.getSpans(0, fromHtml.length(), URLSpan.class);
                        if (urlSpans.length > 0) {
                            URLSpan urlSpan = urlSpans[0];
                            MethodRecorder.i(12002);
                            int spanStart = spannableStringBuilder.getSpanStart(urlSpan);
                            int spanEnd = spannableStringBuilder.getSpanEnd(urlSpan);
                            spannableStringBuilder.removeSpan(urlSpan);
                            spannableStringBuilder.setSpan(new AssistNewsTabLayout$5(assistNewsTabLayout, urlSpan.getURL()), spanStart, spanEnd, 17);
                            MethodRecorder.o(12002);
                        }
                        MethodRecorder.o(12001);
                        alertDialogBuilder.j(spannableStringBuilder);
                        alertDialogBuilder.s(context.getString(R.string.news_card_name), new f_2(assistNewsTabLayout, 2));
                        assistNewsTabLayout.revokeDialog = alertDialogBuilder.a();
                        // The dialog can be dismissed both with back and by touching outside it.
                        assistNewsTabLayout.revokeDialog.setCancelable(true);
                        assistNewsTabLayout.revokeDialog.setCanceledOnTouchOutside(true);
                        m_2 dialog = assistNewsTabLayout.revokeDialog;
                        dialog.g.N0 = false;
                        dialog.show();
                        String revokeReportUrl = PrivacyConsent.REVOKE_REPORT_URL;
                        MethodRecorder.i(14278);
                        // The flag is written as soon as the dialog is shown, not when the user
                        // acts on it. The default branch reads the same key, and once it is true
                        // the dialog only reopens when the source list lacks the current source.
                        PrefHelpers.putBoolean("privacy_personalized_service_knowed", true);
                        MethodRecorder.o(14278);
                        String personalizedServiceCps = PrivacyConsent.getPersonalizedServiceCps();
                        if (AppLog.isDebugEnabled()) {
                            LogUtils2.logInfo("showRevokeServiceDialog: 弹窗前cp", personalizedServiceCps, "Widget-AssistNewsTabLayout");
                        }
                        // Example: an empty list with source "b" becomes "b", and a list "a"
                        // becomes "a,b". The comma is what the default branch splits on.
                        if (TextUtils.isEmpty(personalizedServiceCps)) {
                            PrivacyConsent.setPersonalizedServiceCps(NewsFeedUtils.getDefaultInstance().getSource());
                        } else {
                            PrivacyConsent.setPersonalizedServiceCps(StringHelper.builderOf(personalizedServiceCps, ",").append(NewsFeedUtils.getDefaultInstance().getSource()).toString());
                        }
                        if (AppLog.isDebugEnabled()) {
                            AppLog.logDebug("Widget-AssistNewsTabLayout", "showRevokeServiceDialog: 弹窗后cp" + PrivacyConsent.getPersonalizedServiceCps());
                        }
                        // LinkMovementMethod is what lets clickable spans in a text view react to
                        // taps; it is applied after show().
                        assistNewsTabLayout.revokeDialog.k().setMovementMethod(LinkMovementMethod.getInstance());
                        MethodRecorder.o(11998);
                        return;
                    }
                }
                MethodRecorder.o(11998);
                return;
            }
            case 1: {
                int state = AssistNewsTabLayout.sState;
                assistNewsTabLayout.runDelayedTask();
                return;
            }
            case 2:
                // pendingData is read when the task runs, so whatever the layout holds at that
                // moment is delivered, not what it held when the task was posted.
                assistNewsTabLayout.onDataReady(assistNewsTabLayout.pendingData);
                return;
            default: {
                int state = AssistNewsTabLayout.sState;
                // Nothing happens unless personalized service is enabled and ad tracking is not
                // limited; both must hold.
                if (PrivacyConsent.isPersonalizedServiceEnabled() && !CommonUtils.isAdTrackingLimited(assistNewsTabLayout.getContext())) {
                    // Reads the key that mode 0 sets to true, defaulting to false. A user who has
                    // never seen the dialog therefore always gets it, posted to the main thread as
                    // mode 0.
                    boolean booleanTracked = LogUtils2.getBooleanTracked(14279, 14279, "privacy_personalized_service_knowed", false);
                    if (!booleanTracked) {
                        TaskExecutor.postToMain(new NewsTabTask(assistNewsTabLayout, 0));
                        return;
                    }
                    String personalizedServiceCps = PrivacyConsent.getPersonalizedServiceCps();
                    // An empty list is first seeded with one of two fixed source ids, picked by
                    // the AppUtils check. The dialog is owed only if the current source differs
                    // from that id. Example: seeded with X while the source is X, it returns
                    // quietly. With source Y it posts mode 0, which then extends the list to
                    // "X,Y".
                    if (TextUtils.isEmpty(personalizedServiceCps)) {
                        if (AppUtils.isMailRu()) {
                            PrivacyConsent.setPersonalizedServiceCps("mail_ru");
                        } else {
                            PrivacyConsent.setPersonalizedServiceCps("msn");
                        }
                        if (!TextUtils.equals(PrivacyConsent.getPersonalizedServiceCps(), NewsFeedUtils.getDefaultInstance().getSource())) {
                            TaskExecutor.postToMain(new NewsTabTask(assistNewsTabLayout, 0));
                            return;
                        }
                        return;
                    }
                    // A list containing commas is split and checked for exact membership. For
                    // example, "a,b" with source "b" shows nothing, while source "c" posts mode 0.
                    // A single entry is compared with equals.
                    if (personalizedServiceCps.contains(",")) {
                        List asList = Arrays.asList(personalizedServiceCps.split(","));
                        if (!asList.contains(NewsFeedUtils.getDefaultInstance().getSource())) {
                            TaskExecutor.postToMain(new NewsTabTask(assistNewsTabLayout, 0));
                        }
                    } else if (!personalizedServiceCps.equals(NewsFeedUtils.getDefaultInstance().getSource())) {
                        TaskExecutor.postToMain(new NewsTabTask(assistNewsTabLayout, 0));
                    }
                    return;
                }
                return;
            }
        }
    }
}
