/*
 * Builds the POST request that sends an event report's request JSON to the configured endpoint. It
 * then turns the HTTP outcome into a SUCCESS or FAILURE result for reportCallback.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EventReportRequest extends BaseAdHolder2<HttpSuccessResult> {

    public EventReportRequest(@NonNull AdParams requestData, @Nullable Class<HttpSuccessResult> dataClass, @Nullable ReportCallback<HttpSuccessResult> callback) {
        super(requestData, dataClass, callback);
    }

    @Override
    public boolean isValid() {
        // No precondition is checked; every instance counts as valid.
        return true;
    }

    @NonNull
    @Override
    public HttpRequest2<HttpSuccessResult> buildRequest() {
        SdkConfigHolder config = SdkConfigHolder.INSTANCE;
        // The scheme is prepended and the endpoint appended with no separator. So apiUrl must
        // start with "//" and end with "/" for a well-formed URL, as the default does.
        String sendRWUrl = "https:" + config.getSdkReader().getString("apiUrl", "//gw.example/api/") +
                config.getSdkReader().getString("evEndpoint", "event");

        return new HttpRequest2<>(AdNetworkType.POST, sendRWUrl, adParams.getRequestJson(), new AdListener2<HttpSuccessResult>() {
            @Override
            public void onSuccess(@NonNull String endpoint, @NonNull String rawResponse, @Nullable HttpSuccessResult data) {
                if (EventReportRequest.this.reportCallback != null) {
                    AdResult2 adResult = AdResult2.SUCCESS;
                    EventReportRequest.this.reportCallback.onResult(adResult, endpoint, data);
                }
            }

            @Override
            public void onFailure(String endpoint, int errorCode, @Nullable String errorMessage) {
                if (EventReportRequest.this.reportCallback != null) {
                    AdResult2 adResult = AdResult2.FAILURE;
                    // Failures pass neither endpoint nor data, and the error code and message are
                    // dropped.
                    EventReportRequest.this.reportCallback.onResult(adResult, null, null);
                }
            }
        });

    }

    @Nullable
    @Override
    public Class<HttpSuccessResult> getResponseClass() {
        // Always HttpSuccessResult, whatever class was given to the constructor.
        return HttpSuccessResult.class;
    }

}
