/*
 * ResponseHelper gathers static helpers for colors, HTTP responses and header names, plus small
 * callbacks for several interfaces. It has no fields, so every method works only on its arguments
 * and on static providers. Many callbacks are empty or forward a single call.
 */
package androidx.work.impl.model;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.core.view.MultiViewRunnable;
import androidx.datastore.core.CorruptionException;

import comparators.StringHelper;
import a3.StoreCallback;
import h5.ItemCallback;
import hi.EventFilter;
import jm.ActionListener;
import kotlin.text.z_2;
import app.util4.Logger2;
import config.SearchPrefs;
import p4.AiSearchKey;
import p4.AnswersConfigProvider;
import app.search3.SearchChannelProvider;
import app.tracking2.AiSearchTracker;
import app.callback.wrap.BusEvent;
import xl.StateListener;

import com.bumptech.glide.manager.LifecycleListener;
import com.mi.ai.search.business.answers.AlteFenReferenceAdapter$OnItemExposureListener;
import com.mi.selletec.common.component.lifecycle.LifecycleEvent;
import com.miui.ixnefen.block.core.MethodRecorder;

import io.branch.search.sesame_lite.internal.SearchAliasCursor;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.Response;
import okhttp3.o0_2;

public class ResponseHelper implements StoreCallback, androidx.profileinstaller.c_2, com.bumptech.glide.load.engine.bitmap_recycle.a_2, com.bumptech.glide.manager.c_2, AlteFenReferenceAdapter$OnItemExposureListener, ItemCallback, EventFilter, ActionListener, StateListener, androidx.datastore.core.a_2 {
    public ResponseHelper(View viewTarget) {
        new MultiViewRunnable(viewTarget).b = viewTarget;
    }

    /**
     * Returns the parsed color, or the parsed defaultColor after logging a warning if parsing str
     * throws for any reason; a defaultColor that also fails to parse throws to the caller.
     */
    public static final int parseColorOrDefault(String str, String defaultColor) {
        MethodRecorder.i(4648);
        // A '#' is put in front unless str is null, empty, or z_2.Z reports it for "#". For
        // example, "ff0000" becomes "#ff0000" when Z reports false.
        String colorStr = str != null && str.length() != 0 && !z_2.Z(str, "#", false) ? "#".concat(str) : str;
        int color;
        try {
            color = Color.parseColor(colorStr);
        } catch (Exception unused) {
            Logger2.warn("RVAdapter-Operation", StringHelper.concat("parse color error: ", str, ", use default ", defaultColor, " instead"));
            color = Color.parseColor(defaultColor);
        }
        MethodRecorder.o(4648);
        return color;
    }

    /**
     * Returns the argument itself when it is null or its m field is null; otherwise it returns the
     * object built from i() with the builder's g field cleared.
     */
    public static final Response stripResponseBody(Response response) {
        if ((response != null ? response.m : null) != null) {
            o0_2 builder = response.i();
            builder.g = null;
            response = builder.b();
        }
        return response;
    }

    /**
     * Comparison ignores case, so "connection" and "TE" give false while "Content-Type" gives
     * true.
     */
    public static boolean isNotHopByHopHeader(String headerName) {
        return !"Connection".equalsIgnoreCase(headerName) && !"Keep-Alive".equalsIgnoreCase(headerName)
                && !"Proxy-Authenticate".equalsIgnoreCase(headerName) && !"Proxy-Authorization".equalsIgnoreCase(headerName)
                && !"TE".equalsIgnoreCase(headerName) && !"Trailers".equalsIgnoreCase(headerName)
                && !"Transfer-Encoding".equalsIgnoreCase(headerName) && !"Upgrade".equalsIgnoreCase(headerName);
    }

    @Override
    public Bitmap a(int i6, int i10, Bitmap.Config config) {
        return Bitmap.createBitmap(i6, i10, config);
    }

    @Override
    public void b(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public void c(int size, Serializable key) {
    }

    @Override
    public void d(LifecycleListener lifecycleListener) {
    }

    /**
     * Map order is kept by LinkedHashMap; limit_num is the text "null" when no provider is set.
     */
    @Override
    public void e() {
        Map map = new LinkedHashMap<>();
        map.put("action", String.valueOf(1));
        AiSearchKey aiSearchKey = (AiSearchKey) AnswersConfigProvider.getProvider();
        map.put("limit_num", String.valueOf(aiSearchKey != null ? Integer.valueOf(((SearchChannelProvider) aiSearchKey).getCache().limitNum) : null));
        map.put("from", String.valueOf(2));
        AiSearchTracker.trackEvent("ai_answer_refer_web", map);
    }

    /**
     * Keeps at most the first min(i6, 60) panels and removes the rest. A list of 100 with i6 = 80
     * keeps 60; listIterator throws when that minimum is negative or greater than the list size.
     */
    @Override
    public void f(LinkedList panelList, int i6) {
        Iterator iterator = panelList.listIterator(Math.min(i6, 60));
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    @Override
    public void g(Object obj) {
    }

    @Override
    public void h() {
    }

    /**
     * True for ON_SEARCH_PAGE_SHOW, and for ON_PAUSE only when the enable_cache preference is
     * true, which defaults to false; every other event gives false.
     */
    @Override
    public boolean i(LifecycleEvent lifecycleEvent) {
        return (lifecycleEvent != LifecycleEvent.ON_PAUSE || !((SharedPreferences) SearchPrefs.getPrefs().preferences).getBoolean("enable_cache", false)) ? lifecycleEvent == LifecycleEvent.ON_SEARCH_PAGE_SHOW : true;
    }

    @Override
    public void j(int i6) {
    }

    @Override
    public void k() {
    }

    /**
     * Never returns normally: the corruption exception is always rethrown unchecked through
     * sneakyThrow.
     */
    @Override
    public Object l(CorruptionException corruptionException) {
        try {
            throw corruptionException;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts the listener as soon as it is registered, with no wait for any lifecycle event.
     */
    @Override
    public void m(LifecycleListener lifecycleListener) {
        lifecycleListener.onStart();
    }

    @Override
    public Bitmap n(int i6, int i10, Bitmap.Config config) {
        return Bitmap.createBitmap(i6, i10, config);
    }

    @Override
    public boolean o(int i6, long j2) {
        // The product is computed in int before widening, so it overflows when i6 is above
        // 429496729. For example, i6 = 4 accepts j2 up to 19 and rejects 20.
        return j2 < ((long) (i6 * 5));
    }

    @Override
    public Cursor p(Transaction tx, long j2, BoxStore boxStore) {
        return new SearchAliasCursor(tx, j2, boxStore);
    }

    /**
     * Matches BusEvent and its subclasses; null never matches.
     */
    @Override
    public boolean test(Object obj) {
        return BusEvent.class.isInstance(obj);
    }

    public ResponseHelper() {}

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the same exception object is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
