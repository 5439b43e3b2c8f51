/*
 * Runs one of several tracking jobs chosen by type, reusing widgetId and name for different
 * meanings. Type 0 uses them as the widget id and widget name for a desktop delete event. Type 1
 * uses name as the track URL and widgetId as the key for the reported outcome. Types 2 to 5 use
 * them as a category id and name. Any other type uses them as a video source key and a stock id.
 * Type 1 needs the search privacy agreement, while types 0 and 2 to 5 do nothing while the privacy
 * flow is still needed.
 */
package widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Range;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.track.PubSubContentReporter;
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper;
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider;
import com.miui.ixnefen.block.core.MethodRecorder;


import app.brs.BrsApi;
import app.brs.RequestBuilder;
import app.search.config.SuggestionEventTracer;
import app.stat.PickerStatHelper;
import app.util4.Logger2;
import app.picker4.WidgetUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public final class WidgetTrackTask implements Runnable {
    public final int type;
    public final int widgetId;
    public final String name;

    public WidgetTrackTask(int widgetId, String name, int type) {
        this.type = type;
        this.widgetId = widgetId;
        this.name = name;
    }

    /**
     * Same fields as the other constructor; only the argument order differs.
     */
    public WidgetTrackTask(String name, int widgetId, int type) {
        this.type = type;
        this.name = name;
        this.widgetId = widgetId;
    }

    @Override
    public final void run() {
        int widgetId = this.widgetId;
        String name = this.name;
        switch (this.type) {
            case 0:
                int initFlag = BaseAppWidgetProvider.DEFAULT_TYPE;
                String widgetSource = WidgetUtils.getWidgetSource(widgetId);
                // Falls back to the cached source, so a widget whose live source is not "Launcher"
                // still counts when its cached source is.
                if (!TextUtils.equals(widgetSource, "Launcher")) {
                    widgetSource = WidgetUtils.getCachedWidgetSource(widgetId);
                }
                boolean equals = TextUtils.equals(widgetSource, "Launcher");
                // Only widgets from "Launcher" produce a delete event; any other source returns
                // without tracking.
                if (equals) {
                    int launchCount = TrackReporter.launchCount;
                    MethodRecorder.i(14008);
                    if (!PrivacyConsent.needsPrivacyFlow()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("widget_name", name);
                        String addSource = PickerStatHelper.getWidgetSessionForProvider(widgetId, name);
                        bundle.putString("add_source", addSource);
                        // add_active is 1 unless the session source equals "default".
                        bundle.putInt("add_active", !TextUtils.equals(addSource, "default") ? 1 : 0);
                        bundle.putString("show_channel", "desk");
                        com.mi.globalminusscreen.service.track.AnalyticsTracker.getInstance().addWidgetParams("widget_delete", name, bundle);
                        MethodRecorder.i(16363);
                        // These entries are cleared only inside the privacy branch, so they stay
                        // while the privacy flow is still needed.
                        WidgetUtils.widgetSources.remove(Integer.valueOf(widgetId));
                        WidgetUtils.widgetOriginIds.remove(Integer.valueOf(widgetId));
                        MethodRecorder.o(16363);
                        MethodRecorder.i(14124);
                        // Both literals are equal, so this is always true: the user-delete flag is
                        // stored and trackUserEdit(true) runs every time the event is sent.
                        if (TextUtils.equals("byself", "byself")) {
                            com.bumptech.glide.PrefHelpers.putBoolean("user_widget_delete", true);
                            TrackReporter.trackUserEdit(true);
                        }
                        MethodRecorder.o(14124);
                    }
                    MethodRecorder.o(14008);
                    return;
                }
                return;
            case 1:
                try {
                    if (finder.config.SearchConfig.isPrivacyAgreed()) {
                        // name is built into the request as the track URL.
                        Response<okhttp3.ResponseBody> retrofitResponse = BrsApi.execute(new RequestBuilder(name).build());
                        Logger2.d("NewsUtils", "tiktok track url: " + name + ", result: " + retrofitResponse);
                        // android.util.Range is inclusive at both ends. So 200–299 reports 1,
                        // 400–599 reports 4, and any other code reports 0. For example, 204 gives
                        // 1, 503 gives 4 and 302 gives 0.
                        int result = new Range(200, 299).contains(Integer.valueOf(retrofitResponse.code())) ? 1 : new Range(400, 599).contains(Integer.valueOf(retrofitResponse.code())) ? 4 : 0;
                        int defaultValue = SuggestionEventTracer.INIT_MARKER;
                        com.tiktok.appevents.SingleSlotBase.reportNewsTrackOutcome(widgetId, result);
                    } else {
                        // Without agreement, no request is sent and no outcome is reported.
                        Logger2.d("NewsUtils", "privacy is not agreed!");
                    }
                } catch (UnknownHostException e) {
                    Log.e("NewsUtils", "newsImpTrackOrClickTrack: get request UnknownHostException, " + e.getMessage());
                    int defaultValue = SuggestionEventTracer.INIT_MARKER;
                    com.tiktok.appevents.SingleSlotBase.reportNewsTrackOutcome(widgetId, 3);
                    return;
                } catch (ConnectException e) {
                    Log.e("NewsUtils", "newsImpTrackOrClickTrack: get request ConnectException, " + e.getMessage());
                    int defaultValue = SuggestionEventTracer.INIT_MARKER;
                    com.tiktok.appevents.SingleSlotBase.reportNewsTrackOutcome(widgetId, 3);
                    return;
                } catch (SocketException e) {
                    Log.e("NewsUtils", "newsImpTrackOrClickTrack: get request SocketException, " + e.getMessage());
                    int defaultValue = SuggestionEventTracer.INIT_MARKER;
                    com.tiktok.appevents.SingleSlotBase.reportNewsTrackOutcome(widgetId, 3);
                    return;
                } catch (SocketTimeoutException e) {
                    Log.e("NewsUtils", "newsImpTrackOrClickTrack: get request SocketTimeoutException, " + e.getMessage());
                    int defaultValue = SuggestionEventTracer.INIT_MARKER;
                    com.tiktok.appevents.SingleSlotBase.reportNewsTrackOutcome(widgetId, 2);
                    return;
                } catch (HttpException e) {
                    Log.e("NewsUtils", "newsImpTrackOrClickTrack: get request HttpException, " + e.getMessage() + "}");
                    int defaultValue = SuggestionEventTracer.INIT_MARKER;
                    com.tiktok.appevents.SingleSlotBase.reportNewsTrackOutcome(widgetId, 4);
                    return;
                } catch (Exception e) {
                    Log.e("NewsUtils", "newsImpTrackOrClickTrack: get request error, " + e.getMessage());
                    int defaultValue = SuggestionEventTracer.INIT_MARKER;
                    com.tiktok.appevents.SingleSlotBase.reportNewsTrackOutcome(widgetId, 0);
                    return;
                }
                return;
            case 2:
                // Types 2 to 5 build the same bundle and differ only in event name. Type 2 is
                // category_click, which also calls trackItemClickCommon. Type 3 is
                // icon_category_show, type 4 is icon_category_click and type 5 is category_show.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("category_id", widgetId);
                    bundle.putString("category_name", name);
                    bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
                    // exp_id is "none" when no experiment id is stored.
                    bundle.putString("exp_id", com.bumptech.glide.PrefHelpers.getString("picker_group_exp_id", "none"));
                    com.mi.globalminusscreen.service.track.AnalyticsTracker.getInstance().logEvent(bundle, "category_click");
                    TrackReporter.trackItemClickCommon();
                    return;
                }
                return;
            case 3:
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("category_id", widgetId);
                    bundle.putString("category_name", name);
                    bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
                    bundle.putString("exp_id", com.bumptech.glide.PrefHelpers.getString("picker_group_exp_id", "none"));
                    com.mi.globalminusscreen.service.track.AnalyticsTracker.getInstance().logEvent(bundle, "icon_category_show");
                    return;
                }
                return;
            case 4:
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("category_id", widgetId);
                    bundle.putString("category_name", name);
                    bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
                    bundle.putString("exp_id", com.bumptech.glide.PrefHelpers.getString("picker_group_exp_id", "none"));
                    com.mi.globalminusscreen.service.track.AnalyticsTracker.getInstance().logEvent(bundle, "icon_category_click");
                    return;
                }
                return;
            case 5:
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("category_id", widgetId);
                    bundle.putString("category_name", name);
                    bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
                    bundle.putString("exp_id", com.bumptech.glide.PrefHelpers.getString("picker_group_exp_id", "none"));
                    com.mi.globalminusscreen.service.track.AnalyticsTracker.getInstance().logEvent(bundle, "category_show");
                    return;
                }
                return;
            default:
                // Reached by any type above 5 or below 0.
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("stock_id", name);
                    MethodRecorder.i(13438);
                    // If the video source for widgetId were "abc", the channel would become
                    // "content_video_newsfeed;abc".
                    String channelSuffix = ";" + VideoWidgetHelper.getVideoSource(widgetId);
                    MethodRecorder.o(13438);
                    jSONObject.put("channel", "content_video_newsfeed" + channelSuffix);
                    // Adds further request fields to the same object before it is published.
                    VideoWidgetHelper.fillRequestParams(jSONObject);
                    PubSubContentReporter.publish("click_content", jSONObject);
                    return;
                } catch (Exception e) {
                    Logger2.errorWithThrowable("Widget-Videos", "click error", e);
                    return;
                }
        }
    }
}
