/*
 * Uploads the files picked for an AI answer and reports a single success flag to a callback.
 * Images are handled together: each one still lacking an uploadId is compressed, or decoded and
 * re-encoded as JPEG when compression yields nothing, then posted from its own coroutine.
 * Meanwhile a CountDownLatch sized to those files keeps the batch coroutine waiting until it
 * reaches zero. Afterwards a file counts as uploaded only if it now has a non-empty uploadId. Any
 * other file type sends only its first file, copied to a temp file and streamed, and hands the
 * callback to ImageUploadObserver.
 */
package com.mi.ai.search.business.answers.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;

import androidx.lifecycle.ViewModelKt;

import app.brs.BrsApi;
import app.brs.RequestBuilder;
import app.brs.SignedRequest;

import com.mi.ai.search.business.answers.AlteFenViewModel;
import com.mi.ai.search.business.answers.bean.FileInfo;
import com.mi.ai.search.business.answers.bean.PickFileBean;
import com.mi.ai.search.business.answers.bean.PickFileType;

import app.diagnostics.ImageCompressor;

import app.device.DeviceInfo2;
import app.identity.AiConfig;
import app.tracking2.AiSearchTracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import app.altefen.util.AlteFenUtils;

public final class FileUploadManager {
    /**
     * Replaced with a new set by every non-empty uploadPickedFiles call and null before the first
     * one. Upload observers are added only while it is non-null.
     */
    public CompositeDisposable disposables;
    public final AlteFenViewModel lifecycleOwner;

    /**
     * One compressor shared by all concurrently launched image uploads of a batch.
     */
    public final ImageCompressor imageCompressor = new ImageCompressor();
    /**
     * Created in the image path with one count per file lacking an uploadId. It is counted down
     * here only when a fallback decode fails, and awaited before the batch result is computed.
     */
    public CountDownLatch uploadLatch;

    public FileUploadManager(AlteFenViewModel lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Posts one image's bytes as the multipart part named file, using the URI's last path segment
     * as the file name, to BrsApi.aiChatUploadUrl. The URL is built by SignedRequest from the
     * device params plus mimeType. The call runs on the io scheduler, and its outcome reaches
     * UploadImageObserver2 on the main thread.
     */
    public static final void uploadCompressedImage(FileUploadManager manager, Context context, FileInfo fileInfo, byte[] bytes) {
        // Copied into a new map so that adding mimeType does not alter the map buildParams
        // returned.
        Map params = new HashMap(DeviceInfo2.buildParams(context));
        params.put("mimeType", fileInfo.getMimeType());
        AlteFenUtils.logDebug("UploadImageTask", "压缩后的大小--byteArray: " + bytes.length);
        String lastPath = fileInfo.getUri().getLastPathSegment();
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", lastPath, RequestBody.create(bytes, MediaType.parse(fileInfo.getMimeType())));
        RequestBuilder requestBuilder = new RequestBuilder(BrsApi.aiChatUploadUrl);
        requestBuilder.appKey = "YOUR_APP_KEY";
        requestBuilder.aesKey = "YOUR_AES_KEY";
        requestBuilder.putParams(params);
        SignedRequest signedRequest = requestBuilder.build();
        BrsApi.ensureService();
        Observable<ResponseBody> uploadCall = BrsApi.service.upload(signedRequest.buildSignedUrl(), part);
        Observable<ResponseBody> observedCall = uploadCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        UploadImageObserver2 uploadImageObserver = new UploadImageObserver2(manager, fileInfo);
        observedCall.subscribe(uploadImageObserver);
        CompositeDisposable a2 = manager.disposables;
        // The request is already subscribed above; disposables only decides whether the observer
        // can be disposed along with the batch.
        if (a2 != null) {
            a2.add(uploadImageObserver);
        }
    }

    /**
     * An empty list reports TRUE at once on the caller's thread. Otherwise the flag arrives later
     * from the main thread, or through ImageUploadObserver for non-image files.
     */
    public final void uploadPickedFiles(PickFileBean fileBean, Function1<Boolean, Unit> callback) {
        if (fileBean.getFileList().isEmpty()) {
            callback.invoke(Boolean.TRUE);
        } else {
            this.disposables = new CompositeDisposable();
            CoroutineScope scope = ViewModelKt.getViewModelScope(this.lifecycleOwner);
            // Only PickFileType.IMAGE takes the multi-file path; every other type, null included,
            // goes to the single-file branch.
            if (fileBean.getFileType() == PickFileType.IMAGE) {
                BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (s, c) -> {
                    Context context = AiConfig.context;
                    // Without an application context nothing is uploaded and the callback is never
                    // invoked.
                    if (context == null) {
                        return Unit.INSTANCE;
                    }
                    int uploadCount = 0;
                    // The latch is sized before any upload starts, so an early countDown is not lost.
                    uploadLatch = new CountDownLatch((int) fileBean.getFileList().stream().filter(f -> f.getUploadId() == null || f.getUploadId().isEmpty()).count());
                    for (FileInfo fileInfo : fileBean.getFileList()) {
                        if (fileInfo.getUploadId() != null && !fileInfo.getUploadId().isEmpty()) {
                            continue;
                        }
                        // Each image runs in its own IO scope, independent of the view-model
                        // scope, so the outer coroutine can block on the latch while these
                        // proceed.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), Dispatchers.getIO(), CoroutineStart.DEFAULT, (s2, c2) -> {
                            byte[] bytes = imageCompressor.compressFromUri(context, fileInfo.getUri());
                            // A null result from the compressor triggers the fallback: decode the
                            // URI in sRGB and re-encode it as JPEG at quality 60.
                            if (bytes == null) {
                                AiSearchTracker.trackEvent("ai_answer_image_compression_failed", new HashMap());
                                try {
                                    Bitmap bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.getContentResolver(), fileInfo.getUri()), (decoder, info, source) -> {
                                        decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                                        decoder.setMutableRequired(false);
                                    });
                                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                                    bytes = out.toByteArray();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // No upload will start for this file, so its count is released
                                    // here and the waiting coroutine is not left one count short.
                                    CountDownLatch latch = uploadLatch;
                                    if (latch != null) {
                                        latch.countDown();
                                    }
                                    return Unit.INSTANCE;
                                }
                            }
                            uploadCompressedImage(this, context, fileInfo, bytes);
                            return Unit.INSTANCE;
                        });
                        // Counts every upload launched above, the number the latch was sized to.
                        uploadCount++;
                    }
                    // Every file already had an uploadId, so nothing was launched and the batch
                    // succeeds without waiting on the latch.
                    if (uploadCount == 0) {
                        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s2, c2) -> {
                            callback.invoke(Boolean.TRUE);
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    }
                    try {
                        // Blocks this IO thread until the latch hits zero. An interrupt is only
                        // logged, and the result check below still runs.
                        uploadLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    AlteFenUtils.logDebug("UploadImageTask", "upload images finish");
                    // Any single file without an uploadId fails the whole batch; the result goes to
                    // the callback on the main thread.
                    BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s2, c2) -> {
                        for (FileInfo fileInfo : fileBean.getFileList()) {
                            if (fileInfo.getUploadId() == null || fileInfo.getUploadId().isEmpty()) {
                                callback.invoke(Boolean.FALSE);
                                return Unit.INSTANCE;
                            }
                        }
                        callback.invoke(Boolean.TRUE);
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });
            } else {
                BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (s, c) -> {
                    Context context = AiConfig.context;
                    if (context == null) {
                        return Unit.INSTANCE;
                    }
                    // Only the first file of a non-image batch is sent.
                    FileInfo fileInfo = fileBean.getFileList().get(0);
                    // A first file that already has an uploadId reports TRUE without sending
                    // anything.
                    if (fileInfo.getUploadId() != null && !fileInfo.getUploadId().isEmpty()) {
                        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s2, c2) -> {
                            callback.invoke(Boolean.TRUE);
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    }
                    // The content URI is copied to a temp file, which ImageUploadObserver deletes
                    // once the upload has succeeded.
                    File tempFile = null;
                    try (InputStream in = context.getContentResolver().openInputStream(fileInfo.getUri())) {
                        // A null stream is turned into an IOException, so it shares the cleanup
                        // and FALSE result of the catch below.
                        if (in == null) {
                            throw new IOException("No input stream for " + fileInfo.getUri());
                        }
                        // A null suffix makes createTempFile use .tmp.
                        tempFile = File.createTempFile("temp", null);
                        try (FileOutputStream out = new FileOutputStream(tempFile)) {
                            byte[] buff = new byte[1024];
                            int byteNum;
                            // Copies in 1024-byte chunks until read signals end of stream with -1.
                            while ((byteNum = in.read(buff)) > 0) {
                                out.write(buff, 0, byteNum);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // tempFile is still null when opening the stream failed; otherwise the
                        // partial copy is removed before reporting FALSE.
                        if (tempFile != null) {
                            tempFile.delete();
                        }
                        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s2, c2) -> {
                            callback.invoke(Boolean.FALSE);
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    }
                    Map params = new HashMap(DeviceInfo2.buildParams(context));
                    params.put("mimeType", fileInfo.getMimeType());
                    AlteFenUtils.logDebug("uploadFileTask", "mineType: " + fileInfo.getMimeType());
                    // Unlike the image path, which sends an in-memory byte array, the temp file is
                    // streamed by FileRequestBody with the file's MIME type.
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileInfo.getUri().getLastPathSegment(), new FileRequestBody(tempFile, fileInfo.getMimeType()));
                    RequestBuilder requestBuilder = new RequestBuilder(BrsApi.aiChatUploadUrl);
                    requestBuilder.appKey = "YOUR_APP_KEY";
                    requestBuilder.aesKey = "YOUR_AES_KEY";
                    requestBuilder.putParams(params);
                    BrsApi.ensureService();
                    // subscribeWith returns the observer it was given, which is what gets added to
                    // disposables; the temp file and callback are handed to it.
                    ImageUploadObserver observer = BrsApi.apiService.upload(requestBuilder.build().url, part)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new ImageUploadObserver(this, callback, tempFile, fileInfo));
                    if (disposables != null) {
                        disposables.add(observer);
                    }
                    return Unit.INSTANCE;
                });
            }
        }
    }
}
