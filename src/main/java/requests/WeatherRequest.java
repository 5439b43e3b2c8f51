package requests;

/**
 * The time-and-weather widget's weather request (TimeAndWeatherManager.mRequest), made once and
 * shared. The weather server's endpoint stands in no file, so it holds nothing; RequestDataTask
 * ends each request as a failed one.
 */
public final class WeatherRequest {
}
