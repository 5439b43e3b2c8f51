/*
 * Styles a span of error-dialog text as a link and sends clicks to the owning layout. Both the
 * click and each redraw read the layout's context and resources, so the layout must stay usable
 * while the span is attached.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.newsfeed.NewsFeedUtils;

/**
 * A link span for the error dialog. A click ignores the span's own url, opens NewsFeedUtils' privacy
 * url, and then closes the dialog.
 */
class AssistNewsTabLayout$5 extends URLSpan {
    /**
     * The owning layout, used for its context, its resources and dismissDialog.
     */
    public final AssistNewsTabLayout layout;

    public AssistNewsTabLayout$5(AssistNewsTabLayout layout, String url) {
        super(url);
        this.layout = layout;
    }

    @Override
    public final void onClick(View widget) {
        EventRecorder.recordViewClick(widget, "onClick");
        MethodRecorder.i(14850);
        AppUtils.openUrl(this.layout.context, NewsFeedUtils.getInstance().getPrivacyUrl());
        // Runs after openUrl returns, so if openUrl throws, the dialog stays open.
        this.layout.dismissDialog();
        MethodRecorder.o(14850);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        MethodRecorder.i(14851);
        // The superclass call sets the default link colour and underline first. The next two lines
        // override both, so the text draws in errorLinkColor with no underline.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(this.layout.getResources().getColor(R.color.errorLinkColor));
        MethodRecorder.o(14851);
    }
}
