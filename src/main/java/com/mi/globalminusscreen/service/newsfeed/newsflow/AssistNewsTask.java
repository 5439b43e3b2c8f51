/*
 * Runs one of several news-tab actions on an AssistNewsTabLayout, picked by the integer type given
 * at construction. Types 1 and 2 forward to the layout's privacy dialog and page loading. Type 0
 * builds and shows the personalized-service revoke dialog. Any other type decides whether that
 * dialog is due and, if so, posts a new type-0 task through AppUtils.postOnMain. The deciding
 * branch and the dialog branch share two pieces of state: the layout's revokeDialog field and the
 * comma-separated personalized-service cp list kept in PrivacyConsent.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import com.bumptech.glide.PrefHelpers;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.f_2;

import app.util.AppUtils;
import app.util4.Logger2;
import region.RegionSettings;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.core.view.ViewUtils;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.utiltools.util.AppStoreUtils;
import com.mi.globalminusscreen.utiltools.util.MimeTypeUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Arrays;
import java.util.List;

import miuix.appcompat.app.j_2;

public final class AssistNewsTask implements Runnable {

    /**
     * Selects the branch in run: 0, 1 and 2 each have their own case, and every other value falls
     * through to the default check.
     */
    public final int type;
    public final AssistNewsTabLayout tabLayout;

    public AssistNewsTask(AssistNewsTabLayout tabLayout, int type) {
        this.type = type;
        this.tabLayout = tabLayout;
    }

    @Override
    public final void run() {
        final AssistNewsTabLayout tabLayout = this.tabLayout;
        switch (type) {
            case 0:
                MethodRecorder.i(10993);
                // Skips everything while a revoke dialog is already on screen, so posting the task
                // twice does not stack two dialogs.
                if (tabLayout.revokeDialog == null || !tabLayout.revokeDialog.isShowing()) {
                    MethodRecorder.i(10995);
                    boolean isFinish;
                    // A null context, or an Activity that is finishing or destroyed, counts as
                    // finished and nothing is shown; a context that is not an Activity is treated
                    // as usable.
                    if (tabLayout.context == null) {
                        MethodRecorder.o(10995);
                        isFinish = true;
                    } else if (tabLayout.context instanceof Activity) {
                        Activity mActivity = (Activity) tabLayout.context;
                        isFinish = mActivity.isFinishing() || mActivity.isDestroyed();
                        MethodRecorder.o(10995);
                    } else {
                        MethodRecorder.o(10995);
                        isFinish = false;
                    }
                    if (!isFinish) {
                        String content = tabLayout.context.getResources().getString(R.string.privacy_content_setting_summary);
                        j_2 builder = new j_2(tabLayout.context, R.style.AlertDialog_AppCompat_Light);
                        builder.w(tabLayout.context.getString(R.string.privacy_content_title));
                        MethodRecorder.i(10996);
                        CharSequence text = Html.fromHtml(content);
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        // Only the first URLSpan found is swapped for a ClickableSpan; any further
                        // links keep their original URLSpan.
                        URLSpan[] urls = style.getSpans(0, text.length(), URLSpan.class);
                        if (urls.length > 0) {
                            URLSpan urlSpan = urls[0];
                            MethodRecorder.i(10997);
                            int start = style.getSpanStart(urlSpan);
                            int end = style.getSpanEnd(urlSpan);
                            // The span's bounds are read before it is removed so that the
                            // replacement covers exactly the same text.
                            style.removeSpan(urlSpan);
                            final String url = urlSpan.getURL();
                            // The replacement opens the link's URL with ACTION_VIEW from the
                            // clicked view's context and is drawn in the paint's link colour
                            // without an underline.
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint tp) {
                                    tp.setUnderlineText(false);
                                    tp.setColor(tp.linkColor);
                                }
                            };
                            style.setSpan(clickableSpan, start, end, 17);
                            MethodRecorder.o(10997);
                        }
                        MethodRecorder.o(10996);
                        builder.j(style);
                        builder.s(tabLayout.context.getString(R.string.privacy_disable_personalized_service), new f_2(tabLayout, 2));

                        tabLayout.revokeDialog = builder.a();
                        // The dialog can be cancelled by back press and by a touch outside, and
                        // both are set before it is shown.
                        tabLayout.revokeDialog.setCancelable(true);
                        tabLayout.revokeDialog.setCanceledOnTouchOutside(true);
                        tabLayout.revokeDialog.g.O0 = false;
                        tabLayout.revokeDialog.show();
                        MethodRecorder.i(14392);
                        // Marks the notice as seen; the default branch reads this same key and,
                        // while it is false, posts the dialog without checking the cp list.
                        PrefHelpers.putBoolean("privacy_personalized_service_knowed", true);
                        MethodRecorder.o(14392);
                        String currentCps = PrivacyConsent.getPersonalizedServiceCps();
                        if (Logger2.isDebugEnabled()) {
                            ViewUtils.logDebug("showRevokeServiceDialog: \u5f39\u7a97\u524dcp",
                                    currentCps, "Widget-AssistNewsTabLayout");
                        }
                        // Appends the current region's cp name to the stored list, so "msn" with
                        // cp "mail_ru" becomes "msn,mail_ru", and an empty list takes the name
                        // alone. No membership check happens here; that check is done in the
                        // default branch before this task is posted.
                        if (TextUtils.isEmpty(currentCps)) {
                            PrivacyConsent.setPersonalizedServiceCps(RegionSettings.getInstance().getCpName());
                        } else {
                            PrivacyConsent.setPersonalizedServiceCps(currentCps + "," + RegionSettings.getInstance().getCpName());
                        }
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug("Widget-AssistNewsTabLayout", "showRevokeServiceDialog: \u5f39\u7a97\u540ecp" + PrivacyConsent.getPersonalizedServiceCps());
                        }
                        // The movement method is set on the dialog's g.V text view after show, so
                        // that taps reach the clickable span built above.
                        tabLayout.revokeDialog.g.V.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                MethodRecorder.o(10993);
                break;
            case 1:
                tabLayout.showPrivacyDialog();
                break;
            case 2:
                tabLayout.loadPage(tabLayout.pageSituation);
                break;
            default:
                // Nothing is posted when personalized service is off or when
                // MimeTypeUtils.isBlocked reports the context as blocked.
                if (!PrivacyConsent.isPersonalizedServiceEnabled() || MimeTypeUtils.isBlocked(tabLayout.getContext())) {
                    return;
                }

                boolean isPersonaliseSothKnowed = androidx.viewpager2.adapter.a_2.A(14393, 14393, "privacy_personalized_service_knowed", false);
                if (isPersonaliseSothKnowed) {
                    String cps = PrivacyConsent.getPersonalizedServiceCps();
                    // With an empty list, a default cp is stored first: "mail_ru" when
                    // AppStoreUtils.isMailRuRegion() is true, otherwise "msn". If that default
                    // already equals the current cp, the dialog is skipped; for example, an empty
                    // list with current cp "msn" outside that region posts nothing.
                    if (TextUtils.isEmpty(cps)) {
                        if (AppStoreUtils.isMailRuRegion()) {
                            PrivacyConsent.setPersonalizedServiceCps("mail_ru");
                        } else {
                            PrivacyConsent.setPersonalizedServiceCps("msn");
                        }
                        if (TextUtils.equals(PrivacyConsent.getPersonalizedServiceCps(), RegionSettings.getInstance().getCpName())) {
                            return;
                        }
                    } else {
                        // A list with commas is split and checked for the current cp as a whole
                        // entry, while a single-entry list must equal it exactly. For example,
                        // "msn,xx" returns for cp "xx" but not for cp "x".
                        if (cps.contains(",")) {
                            List<String> list = Arrays.asList(cps.split(","));
                            if (list.contains(RegionSettings.getInstance().getCpName())) {
                                return;
                            }
                        } else {
                            if (cps.equals(RegionSettings.getInstance().getCpName())) {
                                return;
                            }
                        }
                    }
                }

                // Reached when the notice was never seen or the current cp is not yet in the list;
                // the dialog work runs in a separate type-0 task handed to AppUtils.postOnMain.
                AppUtils.postOnMain(new AssistNewsTask(tabLayout, 0));
        }
    }
}
