/*
 * OkHttp interceptor that always forwards the request unchanged. When staging is on and the
 * request is a form POST, it first joins the URL-encoded fields into one name=value string
 * separated by '&'.
 */
package com.xiaomi.miglobaladsdk.config.mediationconfig;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Interceptor.Chain realChain = chain;
        Request request = realChain.request();
        // With staging off the request is forwarded at once, without any inspection.
        if(!ConstantManager.getInstace().issUseStaging()) {
            return realChain.proceed(request);
        }
        String methodType = request.method();
        if ("POST".equals(methodType)) {
            StringBuilder builder = new StringBuilder();
            RequestBody requestBody = request.body();
            if( requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                for (int i = 0; i < formBody.size(); i++) {
                    // Uses the encoded forms, so two fields a=1 and b=2 build "a=1&b=2&" before
                    // the trim.
                    builder.append(formBody.encodedName(i) + "=" + formBody.encodedValue(i) + "&");
                }
                if (builder.length() > 0) {
                    // Drops the trailing '&'; the length check skips bodies with no fields.
                    builder.delete(builder.length()-1,builder.length());
                }
            }
        }
        // Every path forwards the original request unmodified.
        return realChain.proceed(request);
    }

}
