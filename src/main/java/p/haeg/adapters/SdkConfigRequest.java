/*
 * Fetches the SDK config with a GET. When a listener is set, it reports success with the raw
 * response, or failure with the code and payload.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SdkConfigRequest extends BaseRequest2<Object> {

    public SdkConfigRequest(@NonNull AdParams params, @Nullable Class<Object> requestClass, @Nullable ReportCallback<Object> callback) {
        super(params, requestClass, callback);
    }

    @NonNull
    @Override
    public HttpRequest2<Object> buildRequest() {

        return new HttpRequest2<>(AdNetworkType.GET, buildSdkConfigUrl(), new AdListener2<Object>() {
            @Override
            public void onSuccess(@NonNull String message, @NonNull String code, @Nullable Object response) {
                if (getListener() != null) {
                    getListener().onResult(AdResult2.SUCCESS, message, response);
                }
            }

            @Override
            public void onFailure(@Nullable String message, int code, @Nullable String payload) {
                // Failures are also logged under the "SDK Config" label before the listener is
                // told.
                logConfigFailure("SDK Config", "ge_sdk_c_exist", code, payload);
                if (getListener() != null) {
                    getListener().onResult(AdResult2.FAILURE, "\nError Code: " + code + ", message: " + payload, null);
                }
            }
        });

    }

    private String buildSdkConfigUrl() {
        // With sampling enabled, "/v10" goes before "/android", so with the default endpoint the
        // path ends in sdk_config/v10/android; without sampling it ends in sdk_config/android.
        String responseType = "";
        if (AdQualityManager.INSTANCE.getSampleEnabled()) {
            responseType = "/v10";
        }
        return "https:" +
                SdkConfigHolder.INSTANCE.getSdkReader().getString(
                        "apiUrl",
                        "//api-gateway.example/api/"
                ) +
                SdkConfigHolder.INSTANCE.getSdkReader().getString(
                        "sdkConfigEndpoint",
                        "sdk_config"
                ) + responseType + "/android";
    }


    @Nullable
    @Override
    public Class<Object> getResponseClass() {
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }


    public boolean isTestMode() {
        // Reads the same sampling flag that adds "/v10" to the URL, so test mode and the versioned
        // path always go together.
        return AdQualityManager.INSTANCE.getSampleEnabled();
    }
}
