package requests;

import android.content.Context;

import com.mi.globalminusscreen.module.model.WeatherDataBean;

import java.util.HashMap;

import network.BsrBaseRequest;
import network.HttpUtils;

/**
 * The time-and-weather widget's weather request (TimeAndWeatherManager.mRequest), made once and
 * shared: one call to the vault server (BASE_URL + PATH) with the base parameters, the stored
 * location and the region, whose answer's data is the card's WeatherDataBean.
 */
public final class WeatherRequest extends BsrBaseRequest {

    /** The weather path on the vault server. No file of the first commit names it (see README). */
    public static final String PATH = "/browser/app/vault/weather";

    /** Runs on the calling thread; null when the request fails or the answer holds no data. */
    public WeatherDataBean requestWeather(Context context, String latitude, String longitude, String region) {
        HashMap<String, String> params = new HashMap<>();
        addBaseRequestParams(context, params);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("region", region);
        return (WeatherDataBean) HttpUtils.get(BASE_URL + PATH, params, WeatherDataBean.class);
    }
}
