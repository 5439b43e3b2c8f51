/*
 * Holds the application context and its Resources, plus volatile slots for cached strings and a
 * view SparseArray that other code fills. The static helper reads a string resource and treats a
 * missing Resources object as empty.
 */
package ui.style;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class AppResources {
    public final Resources resources;
    public final Context context;
    /**
     * Volatile makes a value written on one thread visible to readers on others, but it does not
     * make check-then-set sequences atomic.
     */
    public volatile String cachedTitle = null;
    public volatile String cachedSubtitle = null;
    public volatile String cachedLabel = null;
    public volatile String cachedHint = null;
    public volatile String cachedDescription = null;
    public volatile SparseArray viewCache;

    public AppResources(Application app) {
        this.context = app.getApplicationContext();
        this.resources = this.context.getResources();
    }

    /**
     * Returns the empty string for null Resources. Otherwise it defers to getString, which throws
     * Resources.NotFoundException for an unknown id.
     */
    public static String getStringSafe(Resources res, int resId) {
        MethodRecorder.i(16510);
        if (res == null) {
            MethodRecorder.o(16510);
            return "";
        }
        String str = res.getString(resId);
        MethodRecorder.o(16510);
        return str;
    }
}
