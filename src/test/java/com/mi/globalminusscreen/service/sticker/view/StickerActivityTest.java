package com.mi.globalminusscreen.service.sticker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.util4.DeviceUtils2;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The sticker screens: each opens its own sticker fragment in the picker frame (the full-screen one its own kind). */
@RunWith(AppTestRunner.class)
public class StickerActivityTest {

    @Test
    public void eachScreenShowsItsStickerFragment() {
        ActivityController<StickerActivity> stickerScreen = Robolectric.buildActivity(StickerActivity.class).setup();
        ActivityController<FullScreenStickerActivity> fullScreenScreen =
                Robolectric.buildActivity(FullScreenStickerActivity.class).setup();
        StickerActivity<?> sticker = stickerScreen.get();
        FullScreenStickerActivity<?> fullScreen = fullScreenScreen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(sticker.getSupportFragmentManager().findFragmentByTag("StickerFragment").isAdded());
        assertTrue(fullScreen.getSupportFragmentManager().findFragmentByTag("StickerFragment")
                instanceof FullScreenStickerFragment);
        // The user leaves both screens: the sticker list they still ask for answers no screen in a later test.
        fullScreenScreen.pause().stop().destroy();
        stickerScreen.pause().stop().destroy();
    }

    /** With the groups fetched today (stored as the fetch stores them), a group's stickers stand side by side. */
    @Test
    public void showsAGroupsStickersSideBySide() throws Exception {
        StringBuilder groups = new StringBuilder();
        for (String group : new String[] {"cats", "dogs"}) {
            groups.append(groups.length() == 0 ? "" : ",").append("{\"info\":{\"group_id\":\"").append(group)
                    .append("\",\"title\":\"").append(group).append("\"},\"images\":[");
            for (int i = 0; i < 3; i++) {
                File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), group + i + ".png");
                try (FileOutputStream out = new FileOutputStream(image)) {
                    Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                groups.append(i == 0 ? "" : ",").append("{\"image_id\":\"").append(i).append("\",\"title\":\"")
                        .append(group).append(i).append("\",\"url\":\"").append(image.getAbsolutePath()).append("\"}");
            }
            groups.append("]}");
        }
        String region = DeviceUtils2.getCachedRegion();
        com.bumptech.glide.PrefHelpers.putLong("sticker_data_request_last_time_" + region, System.currentTimeMillis());
        com.bumptech.glide.PrefHelpers.putString("app_vault_base_data_version_" + region + "_sticker_data", "1");
        com.bumptech.glide.PrefHelpers.putString("app_vault_base_server_data_version_" + region + "_sticker_data",
                "{\"mamlConfig\":{\"groups\":[" + groups + "]}}");

        StickerActivity<?> sticker = Robolectric.buildActivity(StickerActivity.class).setup().get();
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < 200 && cells.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            cells.clear();
            View list = sticker.findViewById(R.id.image_list);
            if (list != null) {
                for (int c = 0; c < ((ViewGroup) list).getChildCount(); c++) {
                    cells.add(((ViewGroup) list).getChildAt(c));
                }
            }
        }
        assertEquals(3, cells.size());
        RecyclerView list = sticker.findViewById(R.id.image_list);
        for (int c = 1; c < 3; c++) {
            assertEquals(cells.get(0).getTop(), cells.get(c).getTop());
            assertTrue(cells.get(c).getLeft() >= cells.get(c - 1).getRight());
        }
        assertTrue(cells.get(2).getRight() <= list.getWidth());
        assertEquals("cats2", cells.get(2).getContentDescription());
        assertTrue(wordlessButtons(sticker.getWindow().getDecorView()).isEmpty());
    }

    private static List<View> wordlessButtons(View view) {
        List<View> found = new ArrayList<>();
        if (view instanceof Button && view.isShown() && ((Button) view).length() == 0) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(wordlessButtons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
