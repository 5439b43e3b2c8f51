package com.zeus.gmc.sdk.mobileads.msa.adjump.internal.retry;

import static org.junit.Assert.assertEquals;

import android.app.ApplicationPackageManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowContentResolver;

/** The ad-jump retry buffer: which failed ad links are handed to the system's retry provider. */
@RunWith(AppTestRunner.class)
@Config(shadows = RetryBufferWriterTest.ShadowProviderList.class)
public class RetryBufferWriterTest {

    /** The system's retry provider: it keeps what is inserted. */
    static class RetryProvider extends ContentProvider {
        final List<ContentValues> inserted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { inserted.add(values); return uri; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The system's provider list (Robolectric's package manager lists none): one that also serves the buffer. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class ShadowProviderList extends ShadowApplicationPackageManager {
        @Implementation
        protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
            ProviderInfo info = new ProviderInfo();
            info.authority = "com.example.other;" + RetryBufferWriter.PROVIDER_AUTHORITY;
            return List.of(info);
        }
    }

    private static RetryProvider installProvider() {
        RetryProvider provider = new RetryProvider();
        ShadowContentResolver.registerProviderInternal(RetryBufferWriter.PROVIDER_AUTHORITY, provider);
        return provider;
    }

    private static RetryBufferWriter.RetryEntry entry(long ts, String url, String extra) {
        return new RetryBufferWriter.RetryEntry(ts, "tag", RetryBufferWriter.URL_TYPE_DEEP_LINK, url, extra);
    }

    @Test
    public void onlyCompleteHttpEntriesAreSavedWithNoRetriesYet() {
        Context context = RuntimeEnvironment.getApplication();
        RetryProvider provider = installProvider();
        RetryBufferWriter.saveEntry(context, entry(0L, "https://ad.example/click", "{}"));
        RetryBufferWriter.saveEntry(context, entry(1000L, "market://details?id=a", "{}"));
        RetryBufferWriter.saveEntry(context, entry(1000L, "https://ad.example/click", ""));
        RetryBufferWriter.saveEntry(context, entry(1000L, "https://ad.example/click", "{}"));
        assertEquals(1, provider.inserted.size());
        ContentValues values = provider.inserted.get(0);
        assertEquals("https://ad.example/click", values.getAsString("url"));
        assertEquals(Long.valueOf(1000L), values.getAsLong("ts"));
        assertEquals(Integer.valueOf(0), values.getAsInteger("retryCount"));
    }
}
