/*
 * Fetches the GeoEdge SDK script from a fixed URL with a GET request and reports the outcome to
 * the listener. isValid always returns true and getResponseClass returns null. When no listener is
 * set, nothing is reported, but a failure is still logged.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GeoEdgeSdkLoader extends BaseRequest2<Object> {

    public GeoEdgeSdkLoader(@Nullable AdParams scope, @Nullable Class<Object> callBackType, @Nullable ReportCallback<Object> listener) {
        super(scope, callBackType, listener);
    }


    @Override
    public boolean isValid() {
        return true;
    }


    @NonNull
    @Override
    public HttpRequest2<Object> buildRequest() {
        return new HttpRequest2<>(AdNetworkType.GET, "https://rumcdn.geoedge.be/sdk/v1/sdk.min.js", new AdListener2<Object>() {
            @Override
            public void onSuccess(@NonNull String url, @NonNull String headers, @Nullable Object data) {
                if (getListener() != null) {
                    getListener().onResult(AdResult2.SUCCESS, url, data);
                }
            }

            @Override
            public void onFailure(String url, int errorCode, @Nullable String errorMessage) {
                logConfigFailure("Wrapper", "ge_sdk_w_exist", errorCode, errorMessage);
                if (getListener() != null) {
                    // For error code 404 and the message "Not Found", the reported text is a
                    // newline followed by "Error Code: 404, message: Not Found".
                    getListener().onResult(AdResult2.FAILURE, "\nError Code: " + errorCode + ", message: " + errorMessage, null);
                }
            }
        });
    }

    @Nullable
    @Override
    public Class<Object> getResponseClass() {
        return null;
    }
}
