/*
 * Turns an image behind a content Uri into JPEG bytes, scaled down from its original dimensions.
 * compressFromUri first reads only the image bounds. It then reads the whole stream again to count
 * its bytes for a verbose log, picks a power-of-two scale from the larger side, loads a resized
 * Bitmap through Glide and passes it to compressBitmap. The startTimeMillis field is shared by
 * both methods: compressFromUri resets it before scaling, and compressBitmap logs the time elapsed
 * since it.
 */
package app.diagnostics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import app.altefen.util.AlteFenUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;

/**
 * 图片压缩器：
 * 1. 从本地 Uri 加载并按尺寸缩放
 * 2. 将 Bitmap 压缩为 JPEG
 */
public final class ImageCompressor {

    /**
     * Each compressFromUri call resets this value. When compressBitmap is called on its own, its
     * logged duration runs from the value given to the constructor, or from zero with the
     * no-argument constructor.
     */
    public long startTimeMillis = 0L;

    public ImageCompressor(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public ImageCompressor() {
    }

    /**
     * 从 Uri 压缩图片
     */
    public byte[] compressFromUri(Context context, Uri uri) {
        // 获取图片原始尺寸
        int[] dimensions = null;
        if (context != null && uri != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
            // allocating pixels, so the stream has to be opened again for the later reads.
            options.inJustDecodeBounds = true;
            try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                if (stream != null) {
                    BitmapFactory.decodeStream(stream, null, options);
                    dimensions = new int[]{options.outWidth, options.outHeight};
                }
            } catch (Exception e) {
                AlteFenUtils.logError("BaseImageCompress", e.getMessage());
                dimensions = null;
            }
        }

        // A thrown exception, a null stream, or a null context or uri falls back to 1024 by 1024,
        // which the scale table below turns into a 512 by 512 target.
        if (dimensions == null) {
            dimensions = new int[]{1024, 1024};
        }

        int width = dimensions[0];
        int height = dimensions[1];

        // 获取原始图片大小
        int originalSize = -1;
        if (context != null && uri != null) {
            try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                if (stream != null) {
                    ByteArrayOutputStream tempStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    int total = 0;
                    // Counts bytes only; the total feeds the verbose log below and nothing else in
                    // this method.
                    while ((read = stream.read(buffer)) != -1) {
                        total += read;
                    }
                    originalSize = total;
                }
            } catch (Exception e) {
                AlteFenUtils.logError("BaseImageCompress", "Failed to get original image size: " + e.getMessage());
            }
        }

        if (Log.isLoggable("LOCAL_LOGCAT_ENABLE", Log.VERBOSE)) {
            Log.d("UploadImageTask", String.valueOf(originalSize));
        }

        startTimeMillis = System.currentTimeMillis();

        // 根据尺寸计算压缩比例
        int max = Math.max(width, height);
        float scale;
        // Bands are chosen by the larger side. For 3000 by 2000, max is 3000, which falls in the
        // 2048 to 4096 band, so scale is 0.25 and the target is 750 by 500; anything under 512
        // keeps its size.
        if (max < 512) {
            scale = 1.0F;
        } else if (max < 2048) {
            scale = 0.5F;
        } else if (max < 4096) {
            scale = 0.25F;
        } else if (max < 8192) {
            scale = 0.125F;
        } else {
            scale = 0.0625F;
        }

        // 应用缩放比例（这里简单计算，实际可以更精细）
        int targetWidth = (int) (width * scale);
        int targetHeight = (int) (height * scale);

        AlteFenUtils.logDebug("UploadImageTask", "压缩时间：" + (Instant.now().toEpochMilli() - startTimeMillis));

        byte[] result = null;
        com.bumptech.glide.request.FutureTarget<Bitmap> target = null;
        boolean compressed = false;
        try {
            // The decoded size comes from the override options, and get blocks the calling thread
            // until the load finishes or fails.
            target = com.bumptech.glide.Glide.with(context).asBitmap()
                    .load(uri)
                    .apply(new com.bumptech.glide.request.RequestOptions().override(targetWidth, targetHeight))
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
            Bitmap bitmap = target.get();
            // 应用压缩算法
            result = compressBitmap(bitmap);
            compressed = true;
        } catch (Exception e) {
            // A failed load or a RuntimeException from compressBitmap lands here and leaves result
            // null.
            AlteFenUtils.logError("BaseImageCompress", e.getMessage());
        } finally {
            // The target is cleared on both the success and failure paths once it exists, so Glide
            // can reuse or release the loaded Bitmap.
            if (!compressed && target != null) {
                com.bumptech.glide.Glide.with(context).clear(target);
            }
        }
        if (compressed) {
            com.bumptech.glide.Glide.with(context).clear(target);
        }
        return result;
    }

    /**
     * 将 Bitmap 压缩为 JPEG
     */
    public byte[] compressBitmap(Bitmap bitmap) {
        // A null or recycled Bitmap returns null without any encoding.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // Quality 95 is on a 0 to 100 scale. When compress returns false, the RuntimeException
            // thrown next is not caught by the IOException handler, so it propagates to the
            // caller.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bos)) {
                bos.flush();
                AlteFenUtils.logDebug("UploadImageTask", "压缩时间：" + (System.currentTimeMillis() - startTimeMillis));
                return bos.toByteArray();
            }
            throw new RuntimeException("Image Compression Failed");
        } catch (IOException e) {
            AlteFenUtils.logError("BaseImageCompress", "Compression error: " + e.getMessage());
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    AlteFenUtils.logError("BaseImageCompress", "Stream close error: " + e.getMessage());
                }
            }
        }
        return null;
    }
}
