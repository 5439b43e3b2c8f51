package com.xiaomi.xout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.PrivacyIconView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.PrivacyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An ad's dislike button (BannerAdView, NativeAdWrapper) opens the declared feedback screen, which lists the reasons. */
@RunWith(AppTestRunner.class)
public class XTranspantActivityTest {

    @Test
    public void dislikeOpensTheFeedbackReasons() {
        XTranspantActivity.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XTranspantActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name);

        Robolectric.buildActivity(XTranspantActivity.class, started).setup();
        Dialog feedback = ShadowDialog.getLatestDialog();
        ViewGroup reasons = feedback.findViewById(R.id.selected_content_layout);
        assertEquals("Not interested", ((TextView) ((ViewGroup) reasons.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    /** An ad's privacy icon with a privacy-policy link and no disclaimer opens the privacy screen with the policy row. */
    @Test
    public void privacyIconWithoutDisclaimerShowsThePolicyRow() {
        PrivacyInfo info = new PrivacyInfo();
        info.adChoiceClickUrl = "https://example.com/privacy";
        PrivacyIconView icon = new PrivacyIconView(RuntimeEnvironment.getApplication());
        icon.initView(info, false, false, null);
        icon.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        Robolectric.buildActivity(XTranspantActivity.class, started).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView policy = privacy.findViewById(R.id.privacy_policy);
        assertEquals(View.VISIBLE, policy.getVisibility());
        assertEquals("Privacy policy", policy.getText().toString());
        assertEquals(View.GONE, privacy.findViewById(R.id.text_disclaimer).getVisibility());
        privacy.findViewById(R.id.close).performClick();
    }
}
