package app.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The disaster reporter's OkHttp callback (kind 5, the one kind the tree builds): once the report
 * call ends, answered or failed, it runs the action it was handed, as the reporter itself runs it
 * at once when there is no network.
 */
public final class ReportCallback implements Callback {
    public final Object target;
    public final int kind;

    public ReportCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ((Runnable) target).run();
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
        ((Runnable) target).run();
    }
}
