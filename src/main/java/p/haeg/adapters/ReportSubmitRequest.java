/*
 * Defines a POST request that sends the ad params' request JSON to a report endpoint and does
 * nothing with the outcome. The target URL is "https:" followed by the API URL and the report
 * endpoint, both read from SdkConfigHolder's reader, each with a built-in default.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ReportSubmitRequest extends BaseRequest2<HttpSuccessResult> {


    public ReportSubmitRequest(@NonNull AdParams params) {
        super(params, HttpSuccessResult.class, null);
    }

    @Override
    @NonNull
    public HttpRequest2<HttpSuccessResult> buildRequest() {
        SdkConfigHolder configHolder;
        // Java evaluates the concatenation left to right, so configHolder is assigned in the first
        // operand before the second operand reads it.
        return new HttpRequest2<>(
                AdNetworkType.POST,
                "https:" + (configHolder = SdkConfigHolder.INSTANCE).getSdkReader().getString("apiUrl", "//gateway.example/api/")
                        + configHolder.getSdkReader().getString("reportEndpoint", "report"),
                adParams.getRequestJson(),
                new AdListener2<HttpSuccessResult>() {
                    @Override
                    public void onSuccess(@NonNull String rawObject, @NonNull String targetUrl, @Nullable HttpSuccessResult parsedObject) {

                    }

                    @Override
                    public void onFailure(String targetUrl, int errorCode, @Nullable String errorMessage) {
                    }
                });
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Nullable
    @Override
    public Class<HttpSuccessResult> getResponseClass() {
        return HttpSuccessResult.class;
    }
}
