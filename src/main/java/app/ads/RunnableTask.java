/*
 * Runnable that packs a target and five arguments and chooses the call to make by kind. Kinds 0
 * and 1 call b and a on a py2 with a map, context, view, activity and string. Any other kind has
 * an AllScoresHelper handle an entry using two g0_2 values and two item holders.
 */
package app.ads;

import dramerex.py2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mi.globalminusscreen.service.cricket.allscores.AllScoresHelper;

import common.ItemHolder;

import java.util.HashMap;
import java.util.Map;

public final class RunnableTask implements Runnable {
    /**
     * 0 and 1 select the py2 methods; every other value falls to the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;

    /**
     * The arguments must already have the types that the chosen kind casts to, or run fails with
     * ClassCastException.
     */
    public RunnableTask(Object target, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((py2) this.target).b((HashMap) this.arg1, (Context) this.arg2, (View) this.arg3, (Activity) this.arg4, (String) this.arg5);
                return;
            case 1:
                ((py2) this.target).a((HashMap) this.arg1, (Context) this.arg2, (View) this.arg3, (Activity) this.arg4, (String) this.arg5);
                return;
            // Kind 2 or any other value, negatives included, lands here.
            default:
                AllScoresHelper helper = (AllScoresHelper) this.target;
                androidx.camera.core.impl.g0_2 first = (androidx.camera.core.impl.g0_2) this.arg1;
                androidx.camera.core.impl.g0_2 second = (androidx.camera.core.impl.g0_2) this.arg2;
                ItemHolder firstHolder = (ItemHolder) this.arg3;
                ItemHolder secondHolder = (ItemHolder) this.arg4;
                Map.Entry entry = (Map.Entry) this.arg5;
                helper.handleEntry(first, second, firstHolder, secondHolder, entry);
                return;
        }
    }
}
