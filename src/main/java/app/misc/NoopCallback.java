/*
 * Implements both BrsApi callbacks as empty methods, so the success or failure of a request is
 * ignored.
 */
package app.misc;

import app.brs.BrsApi;

import retrofit2.Call;
import retrofit2.Response;

public final class NoopCallback extends BrsApi {
    @Override
    public final void onError(Call call, Throwable t) {
    }

    @Override
    public final void onSuccess(Call call, Response response) {
    }
}
