package app.glide.transform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

import java.security.MessageDigest;

import miui.common.imageloader.transformations.CropTransformation$CropType;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's bitmap transformations (the news cards' crop) as Glide applies and caches them. */
@RunWith(AppTestRunner.class)
public class BitmapTransformationTest {

    private static CropTransformation crop(CropTransformation$CropType type) {
        CropTransformation transformation = new CropTransformation();
        transformation.cropType = type;
        return transformation;
    }

    private static byte[] diskCacheKey(Transformation<Bitmap> transformation) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        transformation.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void diskCacheKeyIsTheTransformationsDigest() throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        crop(CropTransformation$CropType.DEFAULT).updateDigest(digest);
        assertArrayEquals(digest.digest(), diskCacheKey(crop(CropTransformation$CropType.DEFAULT)));
        assertFalse(java.util.Arrays.equals(diskCacheKey(crop(CropTransformation$CropType.DEFAULT)),
                diskCacheKey(crop(CropTransformation$CropType.WIDTH_SIDE))));
    }

    @Test
    public void originalSizeTakesTheBitmapsOwnSide() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Resource<Bitmap> resource = BitmapResource.obtain(bitmap, new BitmapPoolAdapter());
        Bitmap result = (Bitmap) crop(CropTransformation$CropType.DEFAULT)
                .transform(context, resource, Target.SIZE_ORIGINAL, 200).get();
        assertEquals(640, result.getWidth());
        assertEquals(200, result.getHeight());
    }

    @Test
    public void sizeOfZeroIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        Resource<Bitmap> resource = BitmapResource.obtain(
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), new BitmapPoolAdapter());
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> crop(CropTransformation$CropType.DEFAULT).transform(context, resource, 0, 100));
        assertTrue(refused.getMessage().startsWith("Cannot apply transformation"));
    }
}
