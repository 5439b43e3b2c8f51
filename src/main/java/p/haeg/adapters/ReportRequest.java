/*
 * Describes a report POST whose body is built from the params for this reportId. Results go to
 * reportCallback if set: success passes the SDK id and parsed result, and failure passes nulls,
 * dropping the code and message.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ReportRequest extends BaseAdHolder2<HttpSuccessResult> {
    public final long reportId;

    public ReportRequest(long id, @NonNull AdParams paramsMap) {
        super(paramsMap, HttpSuccessResult.class, null);
        this.reportId = id;
    }

    @NonNull
    @Override
    public HttpRequest2<HttpSuccessResult> buildRequest() {
        SdkConfigHolder config = SdkConfigHolder.INSTANCE;

        // The configured base is read without a scheme and prefixed with "https:", so it must
        // begin with "//"; the endpoint is appended directly, so the base must end with "/".
        String baseUrl = "https:" + config.getSdkReader().getString("apiUrl", "//gw.reports.example/api/");
        String endpoint = config.getSdkReader().getString("reportEndpoint", "report");

        return new HttpRequest2<>(
                AdNetworkType.POST,
                baseUrl + endpoint,
                adParams.buildBody(this.reportId),
                new AdListener2<HttpSuccessResult>() {
                    @Override
                    public void onSuccess(@NonNull String sdkId, @NonNull String uiTarget, @Nullable HttpSuccessResult result) {
                        if (reportCallback != null) {
                            reportCallback.onResult(AdResult2.SUCCESS, sdkId, result);
                        }
                    }

                    @Override
                    public void onFailure(String sdkId, int code, @Nullable String message) {
                        if (reportCallback != null) {
                            reportCallback.onResult(AdResult2.FAILURE, null, null);
                        }
                    }
                }
        );
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    @Nullable
    public Class<HttpSuccessResult> getResponseClass() {
        return HttpSuccessResult.class;
    }
}
