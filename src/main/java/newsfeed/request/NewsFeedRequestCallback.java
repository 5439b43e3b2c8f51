/*
 * Relays the outcome of a news-feed request to the tab that asked for it. x receives the parsed
 * result and calls onSuccess with the item, or onFail with "EMPTY_ERROR" or "PARSE_ERROR". w
 * receives a transport failure and reports "HTTP_ERROR". The stored view must be an
 * AssistNewsTabLayout for these calls to work.
 */
package newsfeed.request;

import com.bumptech.glide.BaseRequestCallback;
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItem;
import com.mi.globalminusscreen.service.newsfeed.newsflow.AssistNewsTabLayout;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;
import app.widget.RecorderUtils;

public final class NewsFeedRequestCallback extends BaseRequestCallback {
    public final String tabId;
    public final NewsFeedView tabLayout;

    public NewsFeedRequestCallback(NewsFeedView tabLayout, String tabId) {
        this.tabLayout = tabLayout;
        this.tabId = tabId;
    }

    @Override
    public void x(Object result) {
        MethodRecorder.i(11967);
        // This cast sits outside the try block, so a result that is not a NewsFeedItem throws to
        // the caller instead of becoming "PARSE_ERROR".
        NewsFeedItem feedContentEntity = (NewsFeedItem) result;
        String tabId = this.tabId;
        NewsFeedView tabLayout = this.tabLayout;
        try {
            // A null item, null docs or empty docs all count as "EMPTY_ERROR".
            if (feedContentEntity == null || feedContentEntity.getDocs() == null
                    || feedContentEntity.getDocs().isEmpty()) {
                Logger2.debug("Widget-NewsFeedRequestManager", "onFail: ");
                ((AssistNewsTabLayout) tabLayout).onFail(tabId, "EMPTY_ERROR");
            } else {
                ((AssistNewsTabLayout) tabLayout).onSuccess(tabId, feedContentEntity);
            }
        } catch (Exception e) {
            // Any exception here, including one thrown from onSuccess or from the cast, is
            // reported as "PARSE_ERROR".
            e.printStackTrace();
            ((AssistNewsTabLayout) tabLayout).onFail(tabId, "PARSE_ERROR");
        }
        MethodRecorder.o(11967);
    }

    @Override
    public void w(Throwable cause) {
        // The recorder id 11968 used in this builder is closed by MethodRecorder.o at the end.
        Logger2.debug("Widget-NewsFeedRequestManager", RecorderUtils.newRecordedBuilder(11968, "loadNewsFeed onFailure")
                .append(cause.toString()).toString());
        // The full stack trace is printed only when debug logging is on; the message above is
        // logged in every case.
        if (Logger2.isDebugEnabled())
            cause.printStackTrace();
        NewsFeedView tabLayout = this.tabLayout;
        ((AssistNewsTabLayout) tabLayout).onFail(tabId, "HTTP_ERROR");
        MethodRecorder.o(11968);
    }

}
