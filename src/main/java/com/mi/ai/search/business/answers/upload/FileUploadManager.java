package com.mi.ai.search.business.answers.upload;

import android.content.Context;

import androidx.lifecycle.i;

import app.brs.BrsApi;
import app.brs.RequestBuilder;
import app.brs.SignedRequest;

import com.mi.ai.search.business.answers.AlteFenViewModel;
import com.mi.ai.search.business.answers.bean.FileInfo;
import com.mi.ai.search.business.answers.bean.PickFileBean;
import com.mi.ai.search.business.answers.bean.PickFileType;

import app.diagnostics.ImageCompressor;

import app.device.DeviceInfo2;

import ip.m_2;
import ip.u_2;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.collections.z_2;

import kotlinx.coroutines.b0;

import okhttp3.c0_2;
import okhttp3.d0_2;
import okhttp3.m0_2;
import okhttp3.n0_2;
import okhttp3.s0_2;
import okhttp3.w_2;

import app.altefen.util.AlteFenUtils;

/**
 * Uploads a picked batch. Images go through the image coroutine and every other type through the
 * file coroutine. Both run in the view model's scope.
 */
public final class FileUploadManager {
    public CompositeDisposable disposables;
    public final AlteFenViewModel lifecycleOwner;

    public final ImageCompressor imageCompressor = new ImageCompressor();
    public CountDownLatch uploadLatch;

    public FileUploadManager(AlteFenViewModel lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Sends the bytes as one multipart part named "file". The URI's last path segment is the file
     * name, and the request carries the device params plus mimeType.
     */
    public static final void uploadCompressedImage(FileUploadManager manager, Context context, FileInfo fileInfo, byte[] bytes) {
        Map params = z_2.L(DeviceInfo2.buildParams(context));
        params.put("mimeType", fileInfo.getMimeType());
        AlteFenUtils.logDebug("UploadImageTask", "压缩后的大小--byteArray: " + bytes.length);
        // Is null when the URI has no path segments.
        String lastPath = fileInfo.getUri().getLastPathSegment();
        m0_2 bodyFactory = n0_2.Companion;
        Pattern pattern = c0_2.d;
        d0_2 part = w_2.d("file", lastPath, m0_2.d(bodyFactory, bytes, w_2.k(fileInfo.getMimeType()), 0, 6));
        RequestBuilder requestBuilder = new RequestBuilder(BrsApi.aiChatUploadUrl);
        requestBuilder.appKey = "YOUR_APP_KEY";
        requestBuilder.aesKey = "YOUR_AES_KEY";
        requestBuilder.putParams(params);
        SignedRequest signedRequest = requestBuilder.build();
        BrsApi.ensureService();
        m_2<s0_2> uploadCall = BrsApi.service.upload(signedRequest.buildSignedUrl(), part);
        // The upload subscribes on the io scheduler and is observed on the main scheduler, so the
        // observer's callbacks run on the main thread.
        u_2 ioScheduler = up.e_2.a;
        io.reactivex.internal.functions.b_2.b(ioScheduler, "scheduler is null");
        m_2 subscribedCall = new io.reactivex.internal.operators.observable.u_2(uploadCall, ioScheduler);
        jp.d_2 mainScheduler = jp.b_2.a;
        if (mainScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        m_2 observedCall = subscribedCall.a(mainScheduler);
        UploadImageObserver2 uploadImageObserver = new UploadImageObserver2(manager, fileInfo);
        observedCall.subscribe(uploadImageObserver);
        // The observer is tracked only if uploadPickedFiles has created a container. Otherwise
        // disposing cannot reach it.
        CompositeDisposable a2 = manager.disposables;
        if (a2 != null) {
            a2.add(uploadImageObserver);
        }
    }

    public final void uploadPickedFiles(PickFileBean fileBean, Function1<Boolean, Unit> callback) {
        // An empty batch reports success at once and never creates a disposables container.
        if (fileBean.getFileList().isEmpty()) {
            callback.invoke(Boolean.TRUE);
        } else {
            // Each non-empty batch gets a fresh container, which replaces the field's previous
            // one.
            this.disposables = new CompositeDisposable();
            // Only IMAGE takes the image path. Any other type, including null, takes the file
            // path.
            if (fileBean.getFileType() == PickFileType.IMAGE) {
                b0 scope = i.h(this.lifecycleOwner);
                oq.e_2 dispatchers = kotlinx.coroutines.m0_2.a;
                kotlinx.coroutines.BuildersKt.launch(scope, oq.d_2.h, kotlinx.coroutines.CoroutineStart.DEFAULT, new FileUploadManager$uploadImages$1(fileBean, callback, this, null));
            } else {
                b0 scope2 = i.h(this.lifecycleOwner);
                oq.e_2 dispatchers2 = kotlinx.coroutines.m0_2.a;
                kotlinx.coroutines.BuildersKt.launch(scope2, oq.d_2.h, kotlinx.coroutines.CoroutineStart.DEFAULT, new FileUploadManager$uploadFilesInternal$1(fileBean, this, callback, null));
            }
        }
    }
}
