package androidx.room.coroutines;

import android.content.Context;

import androidx.core.app.f_2;

import kotlin.jvm.functions.Function0;

/**
 * A deferred value of the application's start, selected by the kind; kind 10 tells whether the
 * process of the given process state is the application's main process.
 */
public final class e_2 implements Function0<Boolean> {
    public final Object a;
    public final int b;

    public e_2(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final Boolean invoke() {
        f_2 state = (f_2) this.a;
        if (((String) state.i).length() == 0) {
            state.c((Context) state.h);
        }
        return ((String) state.i).equals(((Context) state.h).getPackageName());
    }
}
