package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Posts one ad report (the renderer's and the web controller's request events) to the report endpoint and hands
 * the outcome to the callback. The three flags stay with the callers' own callbacks, which act on them.
 */
public class AdReportRequest extends BaseAdHolder2<HttpSuccessResult> {

    public AdReportRequest(boolean first, boolean second, boolean third, @NonNull AdParams params,
                           @Nullable Class<HttpSuccessResult> responseClass, @Nullable ReportCallback<HttpSuccessResult> callback) {
        super(params, responseClass, callback);
    }

    @NonNull
    @Override
    public HttpRequest2<HttpSuccessResult> buildRequest() {
        SdkConfigHolder config = SdkConfigHolder.INSTANCE;
        return new HttpRequest2<>(AdNetworkType.POST,
                "https:" + config.getSdkReader().getString("apiUrl", "//gateway.example/api/")
                        + config.getSdkReader().getString("reportEndpoint", "report"),
                adParams.getRequestJson(),
                new AdListener2<HttpSuccessResult>() {
                    @Override
                    public void onSuccess(@NonNull String message, @NonNull String code, @Nullable HttpSuccessResult response) {
                        if (reportCallback != null) {
                            reportCallback.onResult(AdResult2.SUCCESS, message, response);
                        }
                    }

                    @Override
                    public void onFailure(@Nullable String message, int code, @Nullable String payload) {
                        if (reportCallback != null) {
                            reportCallback.onResult(AdResult2.FAILURE, null, null);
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
