package org.apache.commons.compress.archivers.sevenz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.mi.globalminusscreen.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image helpers of the MaML preview loads and the games widget's icon background. */
@RunWith(AppTestRunner.class)
public class ImageLoadHelpersTest {

    /** MaML's image task asks canLoadImage() before each Glide load. */
    @Test
    public void imageLoadStartsOnlyWithAUrlAndALiveContext() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(ImageLoadHelpers.canLoadImage(app, "https://example.com/a.png"));
        assertFalse(ImageLoadHelpers.canLoadImage(app, ""));
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.finish();
        assertFalse(ImageLoadHelpers.canLoadImage(activity, "https://example.com/a.png"));
    }

    /** The games widget takes the icon's main colour as an Hct and caps its tone. */
    @Test
    public void iconColourIsTheMostCommonOpaqueColour() {
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.TRANSPARENT); // 32 clear pixels, more than any colour
        for (int x = 0; x < 8; x++) {
            icon.setPixel(x, 0, Color.RED);
            for (int y = 1; y < 4; y++) {
                icon.setPixel(x, y, Color.BLUE);
            }
        }
        int colour = ImageLoadHelpers.mainColorHct(icon, Color.GRAY).toInt();
        assertEquals(0, Color.red(colour), 2);
        assertEquals(255, Color.blue(colour), 2);
    }

    /** A card's background colours from the server: a list with an empty part gives no bitmap, so the card keeps its own. */
    @Test
    public void colourListWithAnEmptyPartGivesNoBackground() {
        assertNull(ImageLoadHelpers.gradientBackground("#FF0000,,#0000FF", 0, 40, 20, 4));
        assertNotNull(ImageLoadHelpers.gradientBackground("#FF0000, #0000FF", 0, 40, 20, 4));
    }
}
