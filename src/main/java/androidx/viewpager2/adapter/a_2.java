/*
 * Links the fragment a to the FrameLayout b through a one-shot fragment lifecycle callback that
 * reacts only to a's view being created and then stops listening.
 */
package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.d0_2;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.v0_2;

import java.util.concurrent.CopyOnWriteArrayList;

public final class a_2 extends v0_2 {
    public final e_2 c;
    public final Fragment a;
    public final FrameLayout b;

    public a_2(e_2 adapter, Fragment fragment, FrameLayout container) {
        this.c = adapter;
        this.a = fragment;
        this.b = container;
    }

    // Unregisters itself once the awaited fragment has a view, then attaches that view to the container.
    @Override
    public final void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        // The comparison is by identity, so view creation for any other fragment is ignored and
        // the callback stays registered.
        if (f == a) {
            d0_2 callbackManager = fm.n;
            // The list is locked during the scan, and only the first entry whose a is this
            // callback is removed before the loop stops.
            synchronized ((CopyOnWriteArrayList) callbackManager.a) {
                int size = ((CopyOnWriteArrayList) callbackManager.a).size();
                for (int i = 0; i < size; ++i) {
                    if (((k0_2) ((CopyOnWriteArrayList) callbackManager.a).get(i)).a == this) {
                        ((CopyOnWriteArrayList) callbackManager.a).remove(i);
                        break;
                    }
                }
            }
            // getClass here only forces a null check on c before the static call.
            c.getClass();
            e_2.f(v, b);
        }
    }
}
