package com.mi.globalminusscreen.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import app.newsfeed.NewsFeedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The partner policy screen names the news partner, and its link opens the partner's privacy page. */
@RunWith(AppTestRunner.class)
public class PartnerPolicyActivityTest {

    @Test
    public void namesThePartnerAndOpensItsPrivacyPage() {
        PartnerPolicyActivity activity = Robolectric.buildActivity(PartnerPolicyActivity.class).setup().get();
        assertTrue(activity.partnerText.getText().toString().contains("Microsoft"));

        activity.findViewById(R.id.partner_last_link).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsFeedUtils.getInstance().getPrivacyUrl(), started.getDataString());
    }
}
