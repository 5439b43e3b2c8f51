package com.mi.globalminusscreen.picker.business.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A gadget's detail page, as a template click opens it; no template of its type loads under the host, so the page shows why. */
@RunWith(AppTestRunner.class)
public class PickerGadgetDetailActivityTest {

    /** The intent that PickerGadgetDetailActivity.startPickerDetailForGadget sends, for a clock template, on a device not set up. */
    static Intent gadgetIntent(Class<? extends Activity> page) {
        PickerDetailActivityTest.deviceNotSetUp();
        return new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("type", 3).putExtra("titleName", "Clock").putExtra("openSource", 2)
                .putExtra("picker_tip_source", 7).putExtra("gadget_type", 52).putExtra("gadget_category_id", 4);
    }

    @Test
    public void gadgetDetailWithoutDataAsksForThePrivacyConsentFirst() throws InterruptedException {
        PickerGadgetDetailActivity activity = Robolectric.buildActivity(PickerGadgetDetailActivity.class,
                gadgetIntent(PickerGadgetDetailActivity.class)).setup().get();
        PickerDetailActivityTest.settle(activity, R.id.textview_app_unable);

        assertEquals(activity.getString(R.string.picker_privacy_error_title),
                PickerDetailActivityTest.text(activity, R.id.detail_app_name));
        assertEquals(activity.getString(R.string.picker_privacy_error_tip),
                PickerDetailActivityTest.text(activity, R.id.textview_app_unable));
    }
}
