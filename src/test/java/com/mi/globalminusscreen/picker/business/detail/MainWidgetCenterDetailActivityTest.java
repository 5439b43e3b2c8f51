package com.mi.globalminusscreen.picker.business.detail;

import static org.junit.Assert.assertEquals;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The full-screen widget detail (from the full-screen app list): the widget detail in the table layout, here without data. */
@RunWith(AppTestRunner.class)
public class MainWidgetCenterDetailActivityTest {

    @Test
    public void fullScreenDetailOfAnAppWithoutDataAsksForThePrivacyConsentFirst() throws InterruptedException {
        MainWidgetCenterDetailActivity activity = Robolectric.buildActivity(MainWidgetCenterDetailActivity.class,
                PickerDetailActivityTest.appIntent(MainWidgetCenterDetailActivity.class)).setup().get();
        PickerDetailActivityTest.settle(activity, R.id.text_app_unable);

        assertEquals(activity.getString(R.string.picker_app_store_agree_privacy_first_click),
                PickerDetailActivityTest.text(activity, R.id.text_app_unable));
    }
}
