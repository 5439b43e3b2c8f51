package com.mi.ai.search.business.answers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.mi.ai.search.R;
import com.mi.globalminusscreen.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** One image or video of the AI answer's mixed output, opened full screen. */
@RunWith(AppTestRunner.class)
public class AlteFenMixoutDetailActivityTest {

    @Test
    public void imagesOpenInAPagerAtTheChosenPageAndAVideoInThePlayer() {
        Intent images = new Intent(RuntimeEnvironment.getApplication(), AlteFenMixoutDetailActivity.class)
                .putStringArrayListExtra("image_urls", new ArrayList<>(List.of("https://a/1.jpg", "https://a/2.jpg")))
                .putExtra("initial_position", 1);
        ActivityController<AlteFenMixoutDetailActivity> pagerScreen = Robolectric.buildActivity(AlteFenMixoutDetailActivity.class, images).setup();
        AlteFenMixoutDetailActivity pager = pagerScreen.get();
        ViewPager2 viewPager = pager.findViewById(R.id.viewPager);
        assertEquals(2, viewPager.getAdapter().getItemCount());
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals(View.GONE, pager.findViewById(R.id.webView).getVisibility());

        Intent video = new Intent(RuntimeEnvironment.getApplication(), AlteFenMixoutDetailActivity.class)
                .putExtra("type", 1).putExtra("video_id", "abc");
        ActivityController<AlteFenMixoutDetailActivity> playerScreen = Robolectric.buildActivity(AlteFenMixoutDetailActivity.class, video).setup();
        AlteFenMixoutDetailActivity player = playerScreen.get();
        assertEquals(View.GONE, player.findViewById(R.id.viewPager).getVisibility());
        assertEquals("YouTube", ((TextView) player.findViewById(R.id.ai_answers_title)).getText().toString());
        // The user leaves both pages: the images they still fetch (offline here) answer no page in a later test.
        playerScreen.pause().stop().destroy();
        pagerScreen.pause().stop().destroy();
    }
}
