/*
 * Converts picker response records into widget info objects and runs widget searches against the
 * picker service. searchWidgets builds a request body and common params and posts them through
 * HttpUtils.post on the calling thread. It then passes the SearchResponse, or an IOException when
 * the response is null, to a SearchCallback built around the caller's MultiplexingDelegate and the
 * start time. The two static converters copy fields from a PickerDataResponse.Info, plus either a
 * Widget or a Maml, into a new PickerStreamTemplate entry.
 */
package app.search6;

import android.util.LruCache;

import app.ads.Strings;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.repository.request.PickerRequestBuilder;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.picker.repository.response.SearchResponse;
import com.miui.ixnefen.block.core.MethodRecorder;

import io.sentry.MultiplexingDelegate;

import app.util4.Logger2;

import app.picker4.PreviewUtils;

import network.BsrBaseRequest;
import network.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class GlobalSearchDataManager {

    public final PickerRequestBuilder requester;
    /**
     * An android.util.LruCache with maxSize 3; with the default sizeOf of 1 per entry, it holds at
     * most three entries and evicts the least recently used one.
     */
    public final LruCache cache = new LruCache<>(3);

    public GlobalSearchDataManager() {
        this.requester = new PickerRequestBuilder();
    }

    /**
     * Copies app fields from info and widget fields from widget.widgetImplInfo, which must be
     * non-null; installStatus is always 1.
     */
    public static PickerStreamTemplate.AppWidgetInfo toAppWidgetInfo(PickerDataResponse.Info info,
                                                                     PickerDataResponse.Widget widget) {
        MethodRecorder.i(15258);
        PickerStreamTemplate.AppWidgetInfo appWidgetInfo = new PickerStreamTemplate.AppWidgetInfo();
        appWidgetInfo.id = info.id;
        appWidgetInfo.appPackage = info.appPackage;
        appWidgetInfo.appName = info.appName;
        appWidgetInfo.appIcon = info.appIcon;
        appWidgetInfo.installStatus = 1;
        // This is assigned before the title and desc because both PreviewUtils resolvers read
        // appWidgetInfo.widgetProviderName as their third argument.
        appWidgetInfo.widgetProviderName = widget.widgetImplInfo.widgetProviderName;
        appWidgetInfo.widgetTitle = PreviewUtils
                .resolveWidgetTitle(PAApplication.getInstance(), widget.widgetImplInfo.widgetTitle,
                        appWidgetInfo.widgetProviderName);
        appWidgetInfo.lightPreviewUrl = widget.widgetImplInfo.lightPreviewUrl;
        appWidgetInfo.darkPreviewUrl = widget.widgetImplInfo.darkPreviewUrl;
        appWidgetInfo.desc = PreviewUtils
                .resolveWidgetDescription(PAApplication.getInstance(), widget.widgetImplInfo.desc,
                        appWidgetInfo.widgetProviderName);
        appWidgetInfo.isMiuiWidget = widget.widgetImplInfo.isMiuiWidget;
        appWidgetInfo.alias = widget.widgetImplInfo.alias;
        appWidgetInfo.tags = widget.widgetImplInfo.tags;
        appWidgetInfo.expId = widget.widgetImplInfo.exp_id;
        appWidgetInfo.userHandle = widget.widgetImplInfo.userHandle;
        MethodRecorder.o(15258);
        return appWidgetInfo;
    }

    /**
     * Every field comes from info or maml.mamlImplInfo, except installStatus, which is fixed at 0,
     * and isCache, which is fixed at false; mamlImplInfo must be non-null.
     */
    public static PickerStreamTemplate.MaMlWidgetInfo toMaMlWidgetInfo(
            PickerDataResponse.Info info,
            PickerDataResponse.Maml maml) {
        MethodRecorder.i(15257);
        PickerStreamTemplate.MaMlWidgetInfo maMlWidgetInfo = new PickerStreamTemplate.MaMlWidgetInfo();
        maMlWidgetInfo.id = info.id;
        maMlWidgetInfo.appName = info.appName;
        maMlWidgetInfo.appPackage = info.appPackage;
        maMlWidgetInfo.appIcon = info.appIcon;
        maMlWidgetInfo.productId = maml.mamlImplInfo.productId;
        maMlWidgetInfo.mamlVersion = maml.mamlImplInfo.mamlVersion;
        maMlWidgetInfo.mamlTitle = maml.mamlImplInfo.mamlTitle;
        maMlWidgetInfo.lightPreviewUrl = maml.mamlImplInfo.lightPreviewUrl;
        maMlWidgetInfo.darkPreviewUrl = maml.mamlImplInfo.darkPreviewUrl;
        maMlWidgetInfo.tagName = maml.mamlImplInfo.tagName;
        maMlWidgetInfo.tag = maml.mamlImplInfo.tag;
        maMlWidgetInfo.mamlSize = maml.mamlImplInfo.mamlSize;
        maMlWidgetInfo.mtzSizeInKb = maml.mamlImplInfo.mtzSizeInKb;
        maMlWidgetInfo.canEdit = maml.mamlImplInfo.canEdit;
        maMlWidgetInfo.mamlDownloadUrl = maml.mamlImplInfo.mamlDownloadUrl;
        maMlWidgetInfo.desc = maml.mamlImplInfo.desc;
        maMlWidgetInfo.installStatus = 0;
        maMlWidgetInfo.isCache = false;
        maMlWidgetInfo.alias = maml.mamlImplInfo.alias;
        maMlWidgetInfo.tags = maml.mamlImplInfo.tags;
        maMlWidgetInfo.expId = maml.mamlImplInfo.exp_id;
        MethodRecorder.o(15257);
        return maMlWidgetInfo;
    }

    public final void searchWidgets(String text, MultiplexingDelegate callback) {

        MethodRecorder.i(15254);
        final long start = System.currentTimeMillis();
        if (Logger2.isDebugEnabled()) {
            Logger2.error("GlobalSearchDataManager",
                    "searchPickerWidgetsCompat: 开始网络请求 start"
                            + start);
        }
        String query = text;
        PAApplication application = PAApplication.getInstance();
        // SearchCallback receives this manager, the start time taken above and the caller's
        // delegate, and the response or failure is handed to it below.
        SearchCallback callback2 = new SearchCallback(this, start, callback);

        // Synchronous search request against the picker service
        MethodRecorder.i(16926);
        long requestStart = System.currentTimeMillis();
        ArrayList list = new ArrayList<>();
        MethodRecorder.i(16928);
        // The body is fixed for the "selletec" source with an empty list; the query text travels
        // only in the params below.
        String body = PickerRequestBuilder.buildPickerRequestBody("selletec", list, 1, -1, -1, null, "", -1, "");
        MethodRecorder.o(16928);
        HashMap params = PickerRequestBuilder.buildCommonParams(application, query, requestStart);
        // The URL is BsrBaseRequest.BASE_URL plus the search path; the SearchResponse.class
        // argument sets the type that the result is cast to.
        SearchResponse response = (SearchResponse) HttpUtils.post(
                Strings.appendAll(new StringBuilder(), BsrBaseRequest.BASE_URL, "/browser/app/vault/maml/search"),
                body, params, "global_search", requestStart, SearchResponse.class);
        // Only exceptions thrown by the callback's x or w are wrapped in RuntimeException;
        // anything HttpUtils.post throws comes before this try and propagates unwrapped.
        try {
            if (response != null) {
                callback2.x(response);
            } else {
                callback2.w(new IOException("requestPickerSearch failed"));
            }
        } catch (Exception e) {
            RuntimeException wrapped = new RuntimeException(e);
            MethodRecorder.o(16926);
            throw wrapped;
        }
        MethodRecorder.o(16926);
        MethodRecorder.o(15254);
    }
}
