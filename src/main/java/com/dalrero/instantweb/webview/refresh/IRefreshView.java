/*
 * Contract for a pull-to-refresh container that starts and ends refreshing and toggles its
 * internal touch handling.
 */
package com.dalrero.instantweb.webview.refresh;

public interface IRefreshView {

    void setEnablePullToRefresh(boolean enable);

    void viewRefresh();

    void viewRefreshComplete();

    boolean canChildScrollUp();

    void destroy();

    void enableInternalDispatchEvent(boolean internal);
}
