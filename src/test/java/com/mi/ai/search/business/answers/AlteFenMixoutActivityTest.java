package com.mi.ai.search.business.answers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mi.ai.search.R;
import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The AI answer's images and videos page, filled from the answer's mixed output. */
@RunWith(AppTestRunner.class)
public class AlteFenMixoutActivityTest {

    private static final String DATAS = "{\"imageInfoList\":[{},{},{}],\"videoInfoList\":[{\"videoId\":\"v1\",\"title\":\"One\"}]}";

    private static AlteFenMixoutActivity open(String types) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlteFenMixoutActivity.class).putExtra("datas", DATAS);
        if (types != null) {
            intent.putExtra("types", types);
        }
        return Robolectric.buildActivity(AlteFenMixoutActivity.class, intent).setup().get();
    }

    @Test
    public void videosComeFirstUnlessTheCallerAsksForImages() {
        AlteFenMixoutActivity videos = open(null);
        RecyclerView list = videos.findViewById(R.id.ai_answers_mixout_recycler_view);
        assertEquals("Videos", ((TextView) videos.findViewById(R.id.ai_answers_title)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());

        AlteFenMixoutActivity images = open("Images");
        list = images.findViewById(R.id.ai_answers_mixout_recycler_view);
        assertEquals("Images", ((TextView) images.findViewById(R.id.ai_answers_title)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(StaggeredGridLayoutManager.class, list.getLayoutManager().getClass());
    }
}
