package com.mi.globalminusscreen.service.free;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The second free 2x2 card: with no operation card of its own the update fills the card (one 2x2 picker, or the 2x1 cards that the startup's config gives by then). */
@RunWith(AppTestRunner.class)
public class ObriZa2x2_2Test {

    @Test
    public void updateWithoutCardsFillsTheCard() throws Exception {
        int id = WidgetTestHost.place(ObriZa2x2_2.class);
        WidgetTestHost.update(ObriZa2x2_2.class, id);
        View view = WidgetTestHost.await(id, v -> ((ViewGroup) v.findViewById(R.id.background)).getChildCount() > 0);

        assertTrue(((ViewGroup) view.findViewById(R.id.background)).getChildCount() > 0);
    }
}
