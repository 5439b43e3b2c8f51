package com.mi.globalminusscreen.service.sticker.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mi.globalminusscreen.AppTestRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The sticker screens: each opens its own sticker fragment in the picker frame (the full-screen one its own kind). */
@RunWith(AppTestRunner.class)
public class StickerActivityTest {

    @Test
    public void eachScreenShowsItsStickerFragment() {
        StickerActivity<?> sticker = Robolectric.buildActivity(StickerActivity.class).setup().get();
        FullScreenStickerActivity<?> fullScreen = Robolectric.buildActivity(FullScreenStickerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(sticker.getSupportFragmentManager().findFragmentByTag("StickerFragment").isAdded());
        assertTrue(fullScreen.getSupportFragmentManager().findFragmentByTag("StickerFragment")
                instanceof FullScreenStickerFragment);
    }
}
