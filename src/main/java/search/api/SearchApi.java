/*
 * Declares Retrofit HTTP calls that each take their full target address per call through @Url
 * instead of a fixed path: a multipart upload, a form post, a JSON post, and two GETs with
 * caller-supplied headers.
 */
package search.api;

import ip.AdTracker;

import java.util.Map;

import okhttp3.d0_2;
import okhttp3.n0_2;
import okhttp3.s0_2;

import retrofit2.c_2;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface SearchApi {
    @Multipart
    @POST
    AdTracker<s0_2> uploadMultipart(@Url String url, @Part d0_2 requestBody);

    @FormUrlEncoded
    @POST
    c_2<String> postForm(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    /**
     * The fixed headers declare JSON for both the request and the response; the body object is
     * sent as given.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    c_2<String> postJson(@Url String url, @Body n0_2 body);

    @GET
    c_2<String> getString(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    c_2<s0_2> getWithHeaders(@Url String url, @HeaderMap Map<String, String> headers);
}
