package com.mi.globalminusscreen.service.utilities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The utilities detail screen, privacy agreed: under the top banner it lists the utilities of the sub-screen
 * configuration (the app's own default while no remote value has come), by category and by name.
 */
@RunWith(AppTestRunner.class)
public class UtilityCardDetailActivityTest {

    @Test
    public void listsTheUtilitiesByCategoryAndName() {
        PrivacyConsent.setNeedShowPrivacy(false);
        Activity activity = Robolectric.buildActivity(UtilityCardDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View list = activity.findViewById(R.id.recycler_view);
        assertNotNull(list.findViewById(R.id.utilities_top_img));
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        assertTrue(texts.toString(), texts.contains("Recharge & Bill Payment"));
        assertTrue(texts.toString(), texts.contains("Mobile Recharge"));
        assertTrue(texts.toString(), texts.contains("Electricity Bill"));
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
