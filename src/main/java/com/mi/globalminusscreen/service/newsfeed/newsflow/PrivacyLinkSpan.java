/*
 * A link span for text shown over AssistNewsTabLayout: clicking it opens the privacy URL taken
 * from NewsFeedUtils and closes the layout's loading dialog, and it draws without an underline in
 * a fixed color.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import app.newsfeed.NewsFeedUtils;
import com.mi.globalminusscreen.R;

import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

class PrivacyLinkSpan extends URLSpan {
    public final AssistNewsTabLayout layout;

    public PrivacyLinkSpan(AssistNewsTabLayout ewsTabLayout, String str) {
        super(str);
        this.layout = ewsTabLayout;
    }

    @Override
    public final void onClick(View view) {
        // The URL given to the constructor is not used here; the address always comes from
        // getPrivacyUrl at click time.
        EventRecorder.recordViewClick(view, "onClick");
        MethodRecorder.i(12150);
        AssistNewsTabLayout ewsTabLayout = this.layout;
        AppUtils.openUrl(ewsTabLayout.context, NewsFeedUtils.getInstance().getPrivacyUrl());
        ewsTabLayout.dismissDialog();
        MethodRecorder.o(12150);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        MethodRecorder.i(12151);
        // super sets the default link styling first; the underline and color are then overridden.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setColor(this.layout.getResources().getColor(R.color.gdpr_auth_revoke_dialog_btn_enable_txt_color));
        MethodRecorder.o(12151);
    }
}
