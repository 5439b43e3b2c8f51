package com.mi.globalminusscreen.picker.business.detail;

import static org.junit.Assert.assertEquals;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The full-screen gadget detail: the gadget detail in the table layout that it shares with the widget detail, here without data. */
@RunWith(AppTestRunner.class)
public class MainWidgetCenterGadgetDetailActivityTest {

    @Test
    public void fullScreenGadgetDetailWithoutDataAsksForThePrivacyConsentFirst() throws InterruptedException {
        MainWidgetCenterGadgetDetailActivity activity = Robolectric.buildActivity(MainWidgetCenterGadgetDetailActivity.class,
                PickerGadgetDetailActivityTest.gadgetIntent(MainWidgetCenterGadgetDetailActivity.class)).setup().get();
        PickerDetailActivityTest.settle(activity, R.id.textview_app_unable);

        assertEquals(activity.getString(R.string.picker_privacy_error_title),
                PickerDetailActivityTest.text(activity, R.id.detail_app_name));
        assertEquals(activity.getString(R.string.picker_privacy_error_tip),
                PickerDetailActivityTest.text(activity, R.id.textview_app_unable));
    }
}
