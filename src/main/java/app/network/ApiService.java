/*
 * Declares the Retrofit calls used for HTTP. Each one takes its full target through @Url instead
 * of a path fixed in an annotation, and each returns a Call that the caller must execute or
 * enqueue.
 */
package app.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    @Headers("Content-Type: application/json")
    Call<String> getWithParams(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * The body, headers and query parameters are all supplied per call. The String result needs a
     * converter registered on the Retrofit instance that can produce String.
     */
    @POST
    @Headers("Content-Type: application/json")
    Call<String> postWithParams(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body, @QueryMap Map<String, String> params);


    /**
     * The caller gets an unbuffered body and must read it and close it.
     */
    @GET
    @Streaming // 关键！用于流式下载
    Call<ResponseBody> downloadStream(@Url String url);

    @POST
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Call<String> postJson(
            @retrofit2.http.Url String url,
            @retrofit2.http.Body RequestBody jsonBody
    );
}
