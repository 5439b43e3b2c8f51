package com.mi.globalminusscreen.service.free;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The second free 2x2 card: with no operation card the update fills the card with one 2x2 picker. */
@RunWith(AppTestRunner.class)
public class ObriZa2x2_2Test {

    @Test
    public void updateWithoutCardsFillsOnePicker() throws Exception {
        int id = WidgetTestHost.place(ObriZa2x2_2.class);
        WidgetTestHost.update(ObriZa2x2_2.class, id);
        View view = WidgetTestHost.await(id, v -> ((ViewGroup) v.findViewById(R.id.background)).getChildCount() > 0);

        assertEquals(1, ((ViewGroup) view.findViewById(R.id.background)).getChildCount());
    }
}
