/*
 * Sends one click-threshold item as a POST report. buildRequest forms the endpoint from two SDK
 * settings and serializes the item as the body. It then maps the HTTP outcome onto reportCallback:
 * SUCCESS with the ad unit id and parsed body, or FAILURE with both null.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

public class ClickThresholdReportRequest extends BaseAdHolder2<HttpSuccessResult> {

    public final ClickThresholdData.ClickThresholdItem thresholdItem;

    public ClickThresholdReportRequest(ClickThresholdData.ClickThresholdItem item, @NonNull AdParams adParams) {
        super(adParams, HttpSuccessResult.class, null);
        thresholdItem = item;
    }

    @NonNull
    @Override
    public HttpRequest2<HttpSuccessResult> buildRequest() {
        // The URL is the scheme prefix followed by the apiUrl and then the reportEndpoint setting,
        // each using its default when the reader has no value. The base setting is therefore
        // expected to begin with a double slash.
        return new HttpRequest2<>(AdNetworkType.POST,
                "https:" +
                        SdkConfigHolder.INSTANCE.getSdkReader().getString("apiUrl", "//api.reports.example/api/") +
                        SdkConfigHolder.INSTANCE.getSdkReader().getString("reportEndpoint", "report"),
                ClickReportSerializer.serialize(thresholdItem),
                new AdListener2<HttpSuccessResult>() {
                    @Override
                    public void onSuccess(@NonNull String adUnitId, @NonNull String responseCode, @Nullable HttpSuccessResult responseBody) {
                        // The field is read once into a local, so the null check and the call use
                        // the same callback.
                        ReportCallback<HttpSuccessResult> callback = reportCallback;
                        if (callback != null) {
                            callback.onResult(AdResult2.SUCCESS, adUnitId, responseBody);
                        }
                    }

                    @Override
                    public void onFailure(String adUnitId, int errorCode, @Nullable String errorBody) {
                        ReportCallback<HttpSuccessResult> callback = reportCallback;
                        if (callback != null) {
                            // Neither the ad unit id nor the error code or body reaches the
                            // callback on failure.
                            callback.onResult(AdResult2.FAILURE, null, null);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public Class<HttpSuccessResult> getResponseClass() {
        return HttpSuccessResult.class;
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
