package com.mi.globalminusscreen.picker.business.home.pages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The widget stack's edit page: it opens the stack editor, and its cancel button closes the page. */
@RunWith(AppTestRunner.class)
public class SolmeNixActivityTest {

    @Test
    public void stackEditorOpensAndCancelCloses() {
        SolmeNixActivity activity = Robolectric.buildActivity(SolmeNixActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.editFragment.isAdded());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_cancel).performClick();
        // the page slides out first and finishes when its exit animation ends
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
