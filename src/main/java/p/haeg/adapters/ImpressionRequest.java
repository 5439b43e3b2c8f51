/*
 * Builds one impression POST. Its body is the request JSON from the params, and it goes to the API
 * base URL plus the init endpoint read from the SDK config, with a default for each key that is
 * absent. Outcomes go to the report callback: success carries the message and the response, and
 * failure carries nulls after the failure is logged.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Sends one impression as a POST. isValid is false, so before the quality manager has started it is held, not
 * sent.
 */
public class ImpressionRequest extends BaseAdHolder2<HttpSuccessResult> {

    public final JSONObject requestBody;

    public ImpressionRequest(@NonNull AdParams params, @Nullable Class<HttpSuccessResult> requestClass, @Nullable ReportCallback<HttpSuccessResult> callback) {
        super(params, requestClass, callback);
        this.requestBody = params.getRequestJson();
    }

    @NonNull
    @Override
    public HttpRequest2<HttpSuccessResult> buildRequest() {
        // Both parts come from the SDK config reader; the URL is "https:" followed by the base and
        // then the endpoint, each falling back to its default.
        String initUrl = "https:" + SdkConfigHolder.INSTANCE.getSdkReader().getString("apiUrl", "//api-gateway.example/api/") +
                SdkConfigHolder.INSTANCE.getSdkReader().getString("initEndpoint", "init");
        return new HttpRequest2<>(AdNetworkType.POST, initUrl, requestBody, new AdListener2<HttpSuccessResult>() {

            @Override
            public void onSuccess(@NonNull String message, @NonNull String code, @Nullable HttpSuccessResult response) {
                if (reportCallback != null) {
                    reportCallback.onResult(AdResult2.SUCCESS, message, response);
                }
            }

            @Override
            public void onFailure(@Nullable String message, int code, @Nullable String payload) {
                // The failure log adds the session length in seconds, the error code and the
                // payload, and is logged against new AdParams built from these params and their
                // payload.
                AdLogger.log(ErrorCode.REQUEST_FAILED, "Impression Failed, "
                        + " Session duration in seconds: " + SessionManager.INSTANCE.getSessionSeconds()
                        + " Code: " + code + " Message: " + payload, new AdParams(adParams, adParams.getPayload()));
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
