/*
 * A ResourceTransform that returns the resource unchanged in mode 0. In any other mode it replaces
 * a GIF drawable resource with a Glide BytesResource holding the GIF's encoded bytes. INSTANCE
 * uses mode 0.
 */
package app.transform2;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.option.Options;
import app.stream.ArraySlice;

public final class GifBufferTransform implements ResourceTransform {
    public static final GifBufferTransform INSTANCE = new GifBufferTransform(0);
    public final int mode;

    public GifBufferTransform(int i) {
        this.mode = i;
    }

    @Override
    public final Resource transform(Resource resource, Options options) {
        switch (this.mode) {
            case 0:
                break;
            default:
                {
                    // In non-zero modes the resource must hold a GifDrawable, or the cast throws.
                    ByteBuffer buffer = ((GifDrawable) resource.get()).getBuffer()
                            .asReadOnlyBuffer();
                    ArraySlice slice;
                    if (!buffer.isReadOnly() && buffer.hasArray()) {
                        slice = new ArraySlice(buffer.array(), buffer.arrayOffset(), buffer.limit());
                    } else {
                        slice = null;
                    }
                    byte[] bytes;
                    // Reuse the backing array only when it covers the whole buffer
                    if (slice != null && slice.offset == 0 && slice.limit == slice.data.length) {
                        bytes = buffer.array();
                    } else {
                        // The copy covers the buffer from index 0 up to its limit. For example, a
                        // limit of 1200 gives a 1200-byte array.
                        ByteBuffer copy = buffer.asReadOnlyBuffer();
                        bytes = new byte[copy.limit()];
                        ((Buffer) copy).position(0);
                        copy.get(bytes);
                    }
                    resource = new BytesResource(bytes);
                    break;
                }
        }
        return resource;
    }
}
