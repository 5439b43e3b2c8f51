package com.mi.globalminusscreen.service.zentenex;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The e-commerce DPA cards (4x2, 4x2 with sized icons, 4x4) as the launcher places and updates them; with no operation card from the server, each draws its bare layout of product slots. */
@RunWith(AppTestRunner.class)
public class BaseEcommerceWidgetDpaProviderTest {

    @Test
    public void eachCardDrawsItsProductSlots() throws Exception {
        int dpa4x2Id = WidgetTestHost.place(EcommerceWidgetDpaProvider.class);
        WidgetTestHost.update(EcommerceWidgetDpaProvider.class, dpa4x2Id);
        View dpa4x2 = WidgetTestHost.await(dpa4x2Id, v -> true);
        assertNotNull(dpa4x2.findViewById(R.id.dpa_main_title_4));
        int diffSizeId = WidgetTestHost.place(DiffSizeIconEcommerceWidgetDpaProvider4x2.class);
        WidgetTestHost.update(DiffSizeIconEcommerceWidgetDpaProvider4x2.class, diffSizeId);
        View diffSize = WidgetTestHost.await(diffSizeId, v -> true);
        assertNotNull(diffSize.findViewById(R.id.dpa_diff_size_title_4));
        int dpa4x4Id = WidgetTestHost.place(SameIconEcommerceWidgetDpaProvider4x4.class);
        WidgetTestHost.update(SameIconEcommerceWidgetDpaProvider4x4.class, dpa4x4Id);
        View dpa4x4 = WidgetTestHost.await(dpa4x4Id, v -> true);
        assertNotNull(dpa4x4.findViewById(R.id.dpa_main_title_6));
    }
}
