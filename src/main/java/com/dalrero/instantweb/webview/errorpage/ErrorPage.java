/*
 * Builds the error page view once at construction. It uses the external layout from MiCTSdk when
 * one is supplied, or the built-in layout otherwise. Callers attach the view into a container with
 * show and detach it with hide. Clicks on a reload id call the ErrorPagePerformer, and clicks on
 * other registered ids go to the external click listener. Each click then removes the page from
 * its parent.
 */
package com.dalrero.instantweb.webview.errorpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrero.init.MiCTSdk;
import com.dalrero.utils.MiCTLog;

import miui.browser.customtabs.R;

public class ErrorPage implements View.OnClickListener {
    private Context mContext;
    private View mErrorPageView;
    private ErrorPagePerformer mErrorPagePerformer;
    /**
     * Null when the SDK supplies no custom error view, in which case onClick only recognises the
     * built-in reload id.
     */
    private ErrorViewInfo mExternalErrorViewInfo;

    public interface ErrorPagePerformer {
        void reloadInErrorPage();
    }

    public ErrorPage(Context context, ErrorPagePerformer errorPagePerformer) {
        this.mContext = context;
        this.mErrorPagePerformer = errorPagePerformer;
        initViews();
    }

    private void initViews() {
        this.mExternalErrorViewInfo = MiCTSdk.INSTANCE.getWebErrorView();
        if (this.mExternalErrorViewInfo != null) {
            // Any exception while inflating or wiring the custom layout is logged and not
            // rethrown, so construction still completes.
            try {
                this.mErrorPageView = LayoutInflater.from(this.mContext).inflate(this.mExternalErrorViewInfo.getErrorLayoutRes(), (ViewGroup) null);
                // A reload id of 0 means the custom layout has no reload button, so no listener is
                // attached for it.
                if (this.mExternalErrorViewInfo.getReloadId().intValue() != 0) {
                    this.mErrorPageView.findViewById(this.mExternalErrorViewInfo.getReloadId().intValue()).setOnClickListener(this);
                }
                if (this.mExternalErrorViewInfo.getClickIds() != null) {
                    // Each extra click id gets this same listener, and onClick later sorts the
                    // clicks out by id.
                    for (int i = 0; i < this.mExternalErrorViewInfo.getClickIds().size(); i++) {
                        this.mErrorPageView.findViewById(this.mExternalErrorViewInfo.getClickIds().get(i).intValue()).setOnClickListener(this);
                    }
                }
            } catch (Exception e) {
                MiCTLog.INSTANCE.e("MiCT", e.getMessage(), e);
            }
        } else {
            this.mErrorPageView = LayoutInflater.from(this.mContext).inflate(R.layout.common_business_web_error_page, (ViewGroup) null);
            this.mErrorPageView.findViewById(R.id.error_page_reload).setOnClickListener(this);
        }
    }

    public void hide() {
        // Does nothing when the view is not attached anywhere.
        if (this.mErrorPageView.getParent() != null) {
            ((ViewGroup) this.mErrorPageView.getParent()).removeView(this.mErrorPageView);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The built-in reload id is checked first, so it is handled as reload even when a custom
        // layout is active.
        if (id == R.id.error_page_reload) {
            ErrorPagePerformer errorPagePerformer = this.mErrorPagePerformer;
            if (errorPagePerformer != null) {
                errorPagePerformer.reloadInErrorPage();
            }
        } else if (this.mExternalErrorViewInfo != null) {
            if (id == this.mExternalErrorViewInfo.getReloadId().intValue()) {
                if (this.mErrorPagePerformer != null) {
                    this.mErrorPagePerformer.reloadInErrorPage();
                }
            } else if (this.mExternalErrorViewInfo.getClickIds() != null && this.mExternalErrorViewInfo.getClickIds().contains(Integer.valueOf(id)) && this.mExternalErrorViewInfo.getClickListener() != null) {
                this.mExternalErrorViewInfo.getClickListener().onClick(view);
            }
        }
        // Every click reaching onClick detaches the page, whether or not any branch above matched
        // it.
        hide();
    }

    public void show(ViewGroup viewGroup) {
        // Skips re-adding when the view is already in this container; the -1 sizes are
        // MATCH_PARENT for width and height.
        if (this.mErrorPageView.getParent() != viewGroup) {
            viewGroup.addView(this.mErrorPageView, new ViewGroup.LayoutParams(-1, -1));
        }
    }
}
