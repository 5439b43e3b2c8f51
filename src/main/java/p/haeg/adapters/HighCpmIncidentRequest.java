package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Posts one high-CPM incident (RevenueTracker) with the ad's record to the report endpoint, as the click threshold
 * report does. The outcome is not used.
 */
public class HighCpmIncidentRequest extends BaseAdHolder2<HttpSuccessResult> {

    public final RevenueTracker.HighCpmIncident incident;

    public HighCpmIncidentRequest(@NonNull RevenueTracker.HighCpmIncident incident, @NonNull AdParams adParams) {
        super(adParams, HttpSuccessResult.class, null);
        this.incident = incident;
    }

    @NonNull
    @Override
    public HttpRequest2<HttpSuccessResult> buildRequest() {
        JSONObject data = new JSONObject();
        try {
            data.put("timeout", incident.getTimeout());
            data.put("revenue", incident.getRevenue());
            data.put("high_cpm_limit", incident.getHighCpmLimit());
            data.put("currency", incident.getCurrency());
        } catch (org.json.JSONException e) {
            SdkLogger.logException(e);
        }
        return new HttpRequest2<>(AdNetworkType.POST,
                "https:" + SdkConfigHolder.INSTANCE.getSdkReader().getString("apiUrl", "//gateway.example/api/")
                        + SdkConfigHolder.INSTANCE.getSdkReader().getString("reportEndpoint", "report"),
                adParams.build(true, true, false, "json", data),
                new AdListener2<HttpSuccessResult>() {
                    @Override
                    public void onSuccess(@NonNull String message, @NonNull String code, @Nullable HttpSuccessResult response) {
                    }

                    @Override
                    public void onFailure(@Nullable String message, int code, @Nullable String payload) {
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
