package app.transform2;

import com.bumptech.glide.load.engine.y_2;
import com.bumptech.glide.load.resource.bitmap.f0;
import com.bumptech.glide.load.resource.gif.g_2;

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
    public final y_2 transform(y_2 resource, Options options) {
        // Mode 0 returns the resource as given. Any other mode replaces the GIF resource with a
        // new resource built from the GIF's raw bytes.
        switch (this.mode) {
            case 0:
                break;
            default:
                {
                    ByteBuffer buffer = ((g_2) ((com.bumptech.glide.load.resource.gif.b_2) resource.get()).g.b).a.d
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
                        ByteBuffer copy = buffer.asReadOnlyBuffer();
                        bytes = new byte[copy.limit()];
                        ((Buffer) copy).position(0);
                        copy.get(bytes);
                    }
                    resource = new f0(bytes);
                    break;
                }
        }
        return resource;
    }
}
