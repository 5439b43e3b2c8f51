package com.mi.globalminusscreen.service.ecommerce;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The e-commerce card: with no operation card the update shows the style 3 root. */
@RunWith(AppTestRunner.class)
public class EcommerceWidgetProvider4x2Test {

    @Test
    public void updateWithoutCardShowsStyleThree() throws Exception {
        int id = WidgetTestHost.place(EcommerceWidgetProvider4x2.class);
        WidgetTestHost.update(EcommerceWidgetProvider4x2.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        assertEquals(View.VISIBLE, view.findViewById(R.id.ecommerce_4x2_style3_layout_root).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ecommerce_4x2_layout_list).getVisibility());
    }
}
