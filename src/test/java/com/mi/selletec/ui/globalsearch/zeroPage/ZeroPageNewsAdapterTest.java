package com.mi.selletec.ui.globalsearch.zeroPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The rows of a news channel's list. */
@RunWith(AppTestRunner.class)
public class ZeroPageNewsAdapterTest {

    /** The game channel's recent tab before any game was played shows its closing row alone. */
    @Test
    public void anEmptyRecentGamesTabShowsItsClosingRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ZeroPageNewsAdapter adapter = new ZeroPageNewsAdapter(activity, "game");
        adapter.setSubChannel("recent");
        adapter.setLoading(false);
        list.setAdapter(adapter);
        activity.setContentView(list);

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getChildCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.refresh_icon));
    }
}
