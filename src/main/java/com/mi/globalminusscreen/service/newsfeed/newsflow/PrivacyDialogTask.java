/*
 * Implements the personalized-service consent check for the news tab layout and the dialog that
 * follows from it, sharing the layout's loadingDialog, context and recycler view. In the check
 * path, it compares the saved comma-separated cps value with the current feed's cp name. If there
 * is no match, or if the notice was never marked as seen, it posts a new mode-0 task. The mode-0
 * task shows the dialog, sets the seen flag and appends the current cp name to the saved cps, so a
 * later check for the same cp returns early.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.utiltools.util.CommonUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Arrays;
import java.util.List;

import miuix.appcompat.app.k_2;
import miuix.appcompat.app.m_2;

import app.newsfeed.NewsFeedUtils;
import app.ads.Strings;
import logging.LogHelper;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import com.mi.globalminusscreen.R;

/**
 * Runs one of four actions on the news tab layout, chosen by mode. 0 shows the revoke-service
 * dialog, 1 scrolls to the top and refreshes, 2 checks the visible items for impressions. Any
 * other value decides whether the dialog is due and then posts mode 0 to the UI thread.
 */
public final class PrivacyDialogTask implements Runnable {

    public final int mode;
    /**
     * Never null-checked here, and every mode dereferences it.
     */
    public final AssistNewsTabLayout newsTabLayout;

    public PrivacyDialogTask(AssistNewsTabLayout newsTabLayout, int mode) {
        this.mode = mode;
        this.newsTabLayout = newsTabLayout;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MethodRecorder.i(12182);
                Dialog dialog = newsTabLayout.loadingDialog;
                // A dialog that is already showing is left alone, so repeated posts do not stack
                // dialogs. A dismissed dialog is replaced by a new one.
                if (dialog == null || !dialog.isShowing()) {
                    MethodRecorder.i(12184);
                    Context context = newsTabLayout.context;
                    boolean unavailable;
                    // A null context, or an activity that is finishing or destroyed, cannot host a
                    // dialog, so nothing is shown. Any other kind of context is tried.
                    if (context == null) {
                        MethodRecorder.o(12184);
                        unavailable = true;
                    } else if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        unavailable = activity.isFinishing() || activity.isDestroyed();
                        MethodRecorder.o(12184);
                    } else {
                        MethodRecorder.o(12184);
                        unavailable = false;
                    }
                    if (!unavailable) {
                        String content = context.getResources().getString(R.string.news_privacy_message);
                        k_2 builder = new k_2(context, R.style.DayNightDialog);
                        builder.w(context.getString(R.string.privacy_personalised_services));
                        MethodRecorder.i(12185);
                        // Html.fromHtml turns anchor tags in the message resource into URLSpans,
                        // which are searched for next.
                        CharSequence html = Html.fromHtml(content);
                        SpannableStringBuilder message = new SpannableStringBuilder(html);
                        // Only the first span is swapped. Any further links keep their plain
                        // URLSpan behavior.
                        URLSpan[] spans = message.getSpans(0, html.length(), URLSpan.class);
                        if (spans.length > 0) {
                            // Replace the first link with the layout's own clickable span
                            URLSpan span = spans[0];
                            MethodRecorder.i(12186);
                            int spanStart = message.getSpanStart(span);
                            int spanEnd = message.getSpanEnd(span);
                            message.removeSpan(span);
                            // The new span covers the same start and end as the old one. Flag 17
                            // is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                            message.setSpan(new AssistNewsTabLayout$5(newsTabLayout, span.getURL()), spanStart, spanEnd, 17);
                            MethodRecorder.o(12186);
                        }
                        MethodRecorder.o(12185);
                        builder.j(message);
                        // This handler turns personalized service off and closes the dialog
                        // through the layout.
                        builder.s(context.getString(R.string.news_privacy_ok), (d, which) -> {
                            PrivacyConsent.setPersonalizedServiceEnabled(false);
                            newsTabLayout.dismissDialog();
                        });
                        (newsTabLayout.loadingDialog = builder.a()).setCancelable(true);
                        newsTabLayout.loadingDialog.setCanceledOnTouchOutside(true);
                        m_2 revokeDialog = newsTabLayout.loadingDialog;
                        revokeDialog.g.O0 = false;
                        revokeDialog.show();
                        MethodRecorder.i(9437);
                        // The flag is set as soon as the dialog is shown, not when the user
                        // confirms. From the next check on, the cp comparison in the default
                        // branch applies.
                        com.bumptech.glide.PrefHelpers.putBoolean("privacy_personalized_service_knowed", true);
                        MethodRecorder.o(9437);
                        String savedCps = PrivacyConsent.getPersonalizedServiceCps();
                        if (Logger2.isDebugEnabled()) {
                            LogHelper.logValue("showRevokeServiceDialog: \u5f39\u7a97\u524dcp", savedCps,
                                    "Widget-AssistNewsTabLayout");
                        }
                        // Example: a saved value of "a" with current cp "b" becomes "a,b", and an
                        // empty saved value becomes just "b". Duplicates are not checked here, but
                        // the default branch stops posting once the cp is in the list.
                        if (TextUtils.isEmpty(savedCps)) {
                            PrivacyConsent.setPersonalizedServiceCps(NewsFeedUtils.getInstance().getCpName());
                        } else {
                            PrivacyConsent.setPersonalizedServiceCps(Strings.newBuilderFrom(savedCps, ",")
                                    .append(NewsFeedUtils.getInstance().getCpName()).toString());
                        }
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug("Widget-AssistNewsTabLayout",
                                    "showRevokeServiceDialog: \u5f39\u7a97\u540ecp" + PrivacyConsent.getPersonalizedServiceCps());
                        }
                        // Set after show(), once the dialog's message view exists, so the replaced
                        // span can receive taps.
                        newsTabLayout.loadingDialog.j().setMovementMethod(LinkMovementMethod.getInstance());
                        MethodRecorder.o(12182);
                        return;
                    }
                }
                MethodRecorder.o(12182);
                return;
            case 1:
                newsTabLayout.scrollToTopAndRefresh();
                return;
            case 2:
                newsTabLayout.checkRvVisibleItems(newsTabLayout.recyclerView);
                return;
            default:
                // When personalized service is off or ad tracking is limited, nothing happens at
                // all.
                if (PrivacyConsent.isPersonalizedServiceEnabled() && !CommonUtils.isAdTrackingLimited(newsTabLayout.getContext())) {
                    final boolean isPersonalizedServiceKnowed = com.fasterxml.jackson.databind.LogAndPrefShortcuts.x(9438, 9438,
                            "privacy_personalized_service_knowed", false);
                    // If the flag is false, the cp comparison is skipped entirely and the dialog
                    // is posted.
                    if (isPersonalizedServiceKnowed) {
                        String oldCps = PrivacyConsent.getPersonalizedServiceCps();
                        // An empty saved value is first replaced by a region default and then
                        // compared with the current cp. On a mismatch, the default stays saved and
                        // mode 0 appends the current cp to it.
                        if (TextUtils.isEmpty(oldCps)) {
                            // 默认情况下 需要判断地区 确定之前用户是什么数据源
                            if (com.mi.globalminusscreen.utiltools.util.AppUtils.isRussiaRegion()) {
                                PrivacyConsent.setPersonalizedServiceCps("mail_ru");
                            } else {
                                PrivacyConsent.setPersonalizedServiceCps("msn");
                            }
                            // 之前用户保存的cp 与当前选中地区的cp 一致 不弹窗
                            if (TextUtils.equals(PrivacyConsent.getPersonalizedServiceCps(), NewsFeedUtils.getInstance().getCpName())) {
                                return;
                            }
                        } else {
                            // Example: saved "a,b" with current cp "b" returns early, while
                            // current cp "c" posts the dialog. A single saved value must equal the
                            // cp exactly.
                            if (oldCps.contains(",")) {
                                List<String> oldCpList = Arrays.asList(oldCps.split(","));
                                // 之前用户保存的数据源列表包含当前cp 不弹窗
                                if (oldCpList.contains(NewsFeedUtils.getInstance().getCpName())) {
                                    return;
                                }
                            } else {
                                // 之前用户保存的cp 与当前选中地区的cp 一致 不弹窗
                                if (oldCps.equals(NewsFeedUtils.getInstance().getCpName())) {
                                    return;
                                }
                            }
                        }
                    }
                    // Each post creates a new task, and the isShowing check in mode 0 keeps a
                    // second post from opening a second dialog.
                    TaskExecutor.runOnUiThread(new PrivacyDialogTask(newsTabLayout, 0));
                }
                return;
        }
    }
}
