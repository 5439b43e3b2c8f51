package app.sdk.host;

import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo;
import com.mi.globalminusscreen.maml.expand.cloud.bean.ResultInfo;
import com.mi.globalminusscreen.maml.expand.cloud.repository.MaMlCloudDataSource;
import com.mi.globalminusscreen.service.top.shortcuts.MultiRoleWrapper;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.util4.Logger2;

/**
 * The MaML cloud service as its callers use it: queryMaMlBlocking sends one content query through
 * MaMlCloudDataSource and waits for the one ResultInfo that the request's callback
 * (MultiRoleWrapper's cloud role: onCloudInfoLoaded, onError2) puts into value.
 * value holds the object of the holder's role (the result queue of a query, or the object that
 * the one-argument constructor is given).
 */
public class ServiceHolder {

    /** How long a query waits for its result; the image download may still be running. */
    private static final long QUERY_TIMEOUT_MS = 10_000L;

    public Object value;

    public ServiceHolder() {
    }

    public ServiceHolder(Object value) {
        this.value = value;
    }

    /**
     * The local content stored for the request's key goes along, so a failed query hands it back
     * (status SUCCESS_NO_CLOUD_DATA, dataIsStorage "1" when there is some). A query within 2000 ms
     * of the last one for the same key is not sent and ends the same way.
     */
    public ResultInfo queryMaMlBlocking(MaMlRequestInfo requestInfo) {
        MethodRecorder.i(16100);
        String localContent = PrefHelpers.getString("expand_maml_cloud_content_" + requestInfo.key);
        String hasLocalContent = TextUtils.isEmpty(localContent) ? "0" : "1";
        if (!MaMlCloudDataSource.isQueryAllowed(requestInfo)) {
            MethodRecorder.o(16100);
            return new ResultInfo(ResultInfo.SUCCESS_NO_CLOUD_DATA, localContent, hasLocalContent);
        }
        ArrayBlockingQueue<ResultInfo> results = new ArrayBlockingQueue<>(1);
        value = results;
        // The cloud role of MultiRoleWrapper: target is the request, extra this holder.
        new MaMlCloudDataSource().fetchMaMlInfo(requestInfo, localContent, new MultiRoleWrapper(1, requestInfo, this));
        ResultInfo result = null;
        try {
            result = results.poll(QUERY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (result == null) {
            Logger2.warn("MaMlEx:DataRepository", "query time out, key:" + requestInfo.key);
            result = new ResultInfo(ResultInfo.TIME_OUT, localContent, hasLocalContent);
        }
        MethodRecorder.o(16100);
        return result;
    }
}
