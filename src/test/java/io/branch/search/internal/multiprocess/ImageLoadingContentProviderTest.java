package io.branch.search.internal.multiprocess;

import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The Branch image provider: it streams a result's icon once the Branch SDK has started (its download needs a
 * server). Before that, openFile waits for the SDK and gives no file.
 */
@RunWith(AppTestRunner.class)
public class ImageLoadingContentProviderTest {

    @Test
    public void iconRequestBeforeTheSdkStartsGivesNoFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String authority = context.getPackageName() + ".BranchImageLoader";
        ImageLoadingContentProvider provider = Robolectric.buildContentProvider(ImageLoadingContentProvider.class)
                .create(authority).get();
        assertNull(provider.openFile(Uri.parse("content://" + authority + "/icon?url=x&type=APP"), "r"));
    }
}
