/*
 * Callable that defers a call on a ly2 source with a context, text, view and activity, choosing
 * the method by mode.
 */
package app.ads;

import dramerex.ly2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.concurrent.Callable;

public final class ViewCallable implements Callable {
    /**
     * Mode 0 calls c; any other value, negatives included, calls d.
     */
    public final int mode;
    public final ly2 source;
    public final Context context;
    public final String text;
    public final View view;
    public final Activity activity;

    public ViewCallable(ly2 source, Context context, String str, View view, Activity activity, int mode) {
        this.mode = mode;
        this.source = source;
        this.context = context;
        this.text = str;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                return this.source.c(this.context, this.text, this.view, this.activity);
            default:
                // The default branch also covers any mode a caller mistypes, so unknown values
                // never fail here and always reach d.
                return this.source.d(this.context, this.text, this.view, this.activity);
        }
    }
}
