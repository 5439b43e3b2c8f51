/*
 * One click listener class serves two buttons of a web error page: mode 0 forwards to the page's
 * retry handler, and any other mode to its picker handler. The page and four strings are fixed at
 * construction and passed unchanged, with the clicked view, to the chosen static method.
 */
package web.errorpage;

import android.view.View;

import com.mi.globalminusscreen.web.errorpage.CommonWebViewErrorPage;

public final class ErrorPageClickListener implements View.OnClickListener {
    public final int mode;
    public final CommonWebViewErrorPage page;

    public final String referrer;

    public final String source;

    public final String target;

    public final String extra;

    public ErrorPageClickListener(CommonWebViewErrorPage commonWebViewErrorPage, String referrer, String source, String target, String extra, int mode) {
        this.mode = mode;
        this.page = commonWebViewErrorPage;
        this.referrer = referrer;
        this.source = source;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0, negatives included, takes the picker path.
        switch (this.mode) {
            case 0:
                ErrorPageClickListener retryClickListener = this;
                String recoveryReferrer = retryClickListener.referrer;
                CommonWebViewErrorPage.onRetryClicked(retryClickListener.page, recoveryReferrer, retryClickListener.source, retryClickListener.target, retryClickListener.extra, view);
                return;
            default:
                ErrorPageClickListener pickerClickListener = this;
                String recoveryReferrer2 = pickerClickListener.referrer;
                CommonWebViewErrorPage.onPickerClicked(pickerClickListener.page, recoveryReferrer2, pickerClickListener.source, pickerClickListener.target, pickerClickListener.extra, view);
                return;
        }
    }
}
