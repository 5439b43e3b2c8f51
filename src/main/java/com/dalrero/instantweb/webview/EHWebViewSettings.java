package com.dalrero.instantweb.webview;

/**
 * Switches of an {@link EHWebView}: progress bar, pull-to-refresh and the error page. Every change
 * is reported to the listener given at construction.
 */
public class EHWebViewSettings {

    public interface EHSettingsChangedListener {
        void onEHSettingsChanged();
    }

    private final EHSettingsChangedListener listener;
    private boolean showProgressBar;
    private boolean supportSwipeRefresh;
    private boolean showErrorPage = true;

    public EHWebViewSettings(EHSettingsChangedListener listener) {
        this.listener = listener;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        notifyChanged();
    }

    public boolean supportSwipeRefresh() {
        return supportSwipeRefresh;
    }

    public void setSupportSwipeRefresh(boolean supportSwipeRefresh) {
        this.supportSwipeRefresh = supportSwipeRefresh;
        notifyChanged();
    }

    public boolean isShowErrorPage() {
        return showErrorPage;
    }

    public void setShowErrorPage(boolean showErrorPage) {
        this.showErrorPage = showErrorPage;
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onEHSettingsChanged();
        }
    }
}
