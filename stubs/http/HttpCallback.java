// Stand-in for the APM SDK's OkHttp callback: it hands the outcome of a request to its result handler.
package http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import revoke.RevokeResultHandler;

public final class HttpCallback implements Callback {
    private final RevokeResultHandler handler;

    public HttpCallback(RevokeResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.onResult(false, String.valueOf(e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            handler.onResult(response.isSuccessful(), response.body() == null ? null : response.body().string());
        } finally {
            response.close();
        }
    }
}
