package p.haeg.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.mi.globalminusscreen.AppTestRunner;

/** How the adapters find the WebView that shows an ad, one ad after another. */
@RunWith(AppTestRunner.class)
public class WebViewExtractorTest {

    /** An ad object of a network: its WebView sits in a field. */
    static class Ad {
        final Object view;

        Ad(Object view) {
            this.view = view;
        }
    }

    @Test
    public void theNextAdsWebViewIsFoundAfterTheFirstWasFound() {
        WebViewExtractor extractor = new WebViewExtractor();
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
        List<WebView> found = new CopyOnWriteArrayList<>();
        WebView first = new WebView(RuntimeEnvironment.getApplication());
        WebView second = new WebView(RuntimeEnvironment.getApplication());
        Ad firstAd = new Ad(first);
        Ad secondAd = new Ad(second);

        extractor.startExtraction(event(scope, firstAd, found));
        idleUntilFound(found, 1);
        extractor.startExtraction(event(scope, secondAd, found));
        idleUntilFound(found, 2);

        assertEquals(List.of(first, second), found);
        CoroutineScopeKt.cancel(scope, null);
    }

    private static AdEvent event(CoroutineScope scope, Ad ad, List<WebView> found) {
        return new AdEvent(scope, AdObjectType.UNCACHEABLE, ad, 0, null, WebViewExtractorTest.class, "onAdDisplayed",
                view -> {
                    found.add(view);
                    return Unit.INSTANCE;
                });
    }

    /** The search runs in the background and binds the view on the main thread. */
    private static void idleUntilFound(List<WebView> found, int count) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (found.size() < count && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
