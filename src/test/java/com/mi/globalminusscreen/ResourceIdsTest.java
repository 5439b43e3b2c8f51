package com.mi.globalminusscreen;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The build keeps the resource ids that the first commit's R files give. */
@RunWith(AppTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void idOfTheFirstCommitNamesTheSameResource() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals(2131429386, R.id.report_drawn);
        assertEquals(2131429386, androidx.activity.R.id.report_drawn);
        assertEquals("report_drawn", resources.getResourceEntryName(2131429386));
    }
}
