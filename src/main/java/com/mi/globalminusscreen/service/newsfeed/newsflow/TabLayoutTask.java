/*
 * Runs one of four layout jobs on an AssistNewsTabLayout, chosen by the mode given at
 * construction. Mode 2 checks stored preferences, GDPR consent and ad permission, and if all allow
 * it posts a mode-0 task to the main thread. Mode 0 then builds and shows the personalized-service
 * dialog with a clickable link, and keeps it in the layout's shared privacyDialog field. Mode 1
 * requests region config, and any other mode rechecks which RecyclerView items are visible.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;

import androidx.preference.f_2;

import app.util4.TaskExecutor;

import com.mi.globalminusscreen.gdpr.GdprConsent;
import com.mi.globalminusscreen.utiltools.util.AdvertisingIdUtil;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.appcompat.app.j_2;

/**
 * 任务代码块
 */
public final class TabLayoutTask implements Runnable {
    /**
     * Branch selector: 0 shows the dialog, 1 requests region config, 2 decides whether to show the
     * dialog, and any other value checks visible items.
     */
    public final int mode;
    public final AssistNewsTabLayout tabLayout;

    public TabLayoutTask(AssistNewsTabLayout tabLayout, int mode) {
        this.mode = mode;
        this.tabLayout = tabLayout;
    }

    @Override
    public final void run() {
        AssistNewsTabLayout layout = this.tabLayout;
        switch (this.mode) {
            case 0:
            {
                // 展示个性化服务对话框
                MethodRecorder.i(12152);
                // 如果对话框正在展示,则直接返回
                if (layout.privacyDialog != null && layout.privacyDialog.isShowing()) {
                    MethodRecorder.o(12152);
                    return;
                }

                boolean isSpecialRegion = AppUtils.isSpecialRegion();
                // The dialog text depends on AppUtils.isSpecialRegion(), and is parsed below as
                // HTML so that its link markup becomes a URLSpan.
                String message = isSpecialRegion ? layout.context.getResources().getString(2131952256) : layout.context.getResources().getString(2131952257);

                // DialogBuilder创建对话框
                j_2 dialogBuilder = new j_2(layout.context, 2132017513);
                // 对话框标题
                dialogBuilder.v(layout.context.getString(2131952246));
                MethodRecorder.i(12154);
                CharSequence fromHtml = Html.fromHtml(message);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fromHtml);
                URLSpan[] urlSpans = (URLSpan[]) spannableStringBuilder.getSpans(0, fromHtml.length(), URLSpan.class);
                // Only the first URLSpan is replaced; any later spans keep their default click
                // handling.
                if (urlSpans.length > 0) {
                    URLSpan urlSpan = urlSpans[0];
                    MethodRecorder.i(12155);
                    int spanStart = spannableStringBuilder.getSpanStart(urlSpan);
                    int spanEnd = spannableStringBuilder.getSpanEnd(urlSpan);
                    // The plain span is swapped for a subclass at the same range whose onClick
                    // opens the URL with ACTION_VIEW and swallows ActivityNotFoundException, so a
                    // device with no handler for the link does not crash.
                    spannableStringBuilder.removeSpan(urlSpan);
                    spannableStringBuilder.setSpan(new URLSpan(urlSpan.getURL()) {
                        @Override
                        public void onClick(View view) {
                            try {
                                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getURL())));
                            } catch (ActivityNotFoundException e) {
                                // ignore
                            }
                        }
                    }, spanStart, spanEnd, 17);
                    MethodRecorder.o(12155);
                }
                MethodRecorder.o(12154);
                dialogBuilder.i(spannableStringBuilder);
                dialogBuilder.r(layout.context.getString(2131952255), new f_2(layout, 2));
                layout.privacyDialog = dialogBuilder.a();
                layout.privacyDialog.setCancelable(true);
                layout.privacyDialog.setCanceledOnTouchOutside(true);
                layout.privacyDialog.g.O0 = false;
                layout.privacyDialog.show();
                MethodRecorder.i(12893);
                // Mode 2 reads this same key and skips the dialog when it is true.
                androidx.camera.core.c_2.V("privacy_personalized_service_knowed", true);
                MethodRecorder.o(12893);

                // Links only react to taps once the message TextView uses LinkMovementMethod, and
                // that view is reached through the dialog only after it has been built and shown.
                layout.privacyDialog.g.V.setMovementMethod(LinkMovementMethod.getInstance());
                MethodRecorder.o(12152);
                return;
            }
            case 1:
            {
                layout.requestRegionConfig();
                return;
            }
            case 2:
            {
                // 满足条件时在主线程展示个性化服务对话框
                boolean needShowDialog = com.fasterxml.jackson.databind.LogAndPrefShortcuts.x(12895, 12895, "privacy_need_personalized_dialog", true)
                        && !com.fasterxml.jackson.databind.LogAndPrefShortcuts.x(12894, 12894, "privacy_personalized_service_knowed", false)
                        && GdprConsent.isPersonalizedServiceOn()
                        && !AdvertisingIdUtil.isAdPermissionGranted(layout.getContext());
                if (needShowDialog) {
                    // The dialog is not built here but by a new mode-0 task posted to the main
                    // thread, where view work has to run.
                    TaskExecutor.postOnMainThread(new TabLayoutTask(layout, 0));
                }
                return;
            }
            default:
            {
                // Any mode other than 0, 1 or 2 lands here.
                layout.checkRvVisibleItems(layout.recyclerView);
            }
        }
    }
}
