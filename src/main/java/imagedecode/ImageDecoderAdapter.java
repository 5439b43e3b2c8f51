/*
 * Decoder that accepts only animated WebP, and also animated AVIF on API 31 (S) and later,
 * decoding them through the platform ImageDecoder. The type given at construction fixes the input
 * form: 0 means a ByteBuffer and any other value an InputStream, and both canHandle and decode
 * cast the value to that form. The DispatchHolder supplies the header parser list in its value
 * field and, for streams, an ArrayPool in extra.
 */
package imagedecode;

import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.y_2;

import app.bridge.DispatchHolder;
import app.option.Options;
import app.option.ResourceDecoder;
import app.stream.BufferPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.kotlin.reflect.MergedUtils;

public final class ImageDecoderAdapter implements ResourceDecoder{
    public final int type;
    public final DispatchHolder parser;

    public ImageDecoderAdapter(DispatchHolder parser,int type){
        this.type=type;
        this.parser=parser;
    }

    @Override
    public boolean canHandle(Object value , Options options) throws IOException {
        switch (type){
            case 0: {
                ByteBuffer byteBuffer=(ByteBuffer)value;
                // The buffer header is classified against the parser list; any other detected
                // type, such as static WebP or JPEG, returns false.
                ImageHeaderParser.ImageType imageType = MergedUtils.getImageTypeFromBuffer((ArrayList)parser.value,byteBuffer);
                return imageType == ImageHeaderParser.ImageType.ANIMATED_WEBP
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                && imageType == ImageHeaderParser.ImageType.ANIMATED_AVIF);
            }
            default: {
                InputStream inputStream = (InputStream)value;
                // The stream path also casts parser.extra to ArrayPool, and the cast fails for a holder
                // carrying another type.
                ImageHeaderParser.ImageType imageType = MergedUtils.getImageType((ArrayList)parser.value,inputStream,(ArrayPool)parser.extra);
                return imageType == ImageHeaderParser.ImageType.ANIMATED_WEBP
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && imageType == ImageHeaderParser.ImageType.ANIMATED_AVIF);
            }
        }
    }

    @Override
    public y_2 decode(Object value , int width , int height , Options options) throws IOException {
        switch (type){
            case 0:
                ByteBuffer byteBuffer = (ByteBuffer)value;
                ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
                return DispatchHolder.decodeAnimatedImage(source,width,height,options);
            default:
                InputStream inputStream = (InputStream)value;
                // The stream is first read into a ByteBuffer, so both branches build the
                // ImageDecoder source from a buffer and share one decodeAnimatedImage call with
                // the requested width, height and options.
                ByteBuffer streamBuffer = BufferPool.toByteBuffer(inputStream);
                ImageDecoder.Source source2 = ImageDecoder.createSource(streamBuffer);
                return DispatchHolder.decodeAnimatedImage(source2,width,height,options);
        }
    }
}
