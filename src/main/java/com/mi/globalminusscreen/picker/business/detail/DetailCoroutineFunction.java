/*
 * Kotlin Function3 whose target object and meaning of its three arguments depend on type. Type 0
 * requires a PickerGadgetDetailActivity target and forwards a View, Drawable and ItemInfo to its
 * icon-loaded handler. Type 1 treats the target as a Function1 and passes it only the first
 * argument, as a Throwable. Every other type ignores the arguments and calls f() on the target. A
 * target or argument of the wrong class throws ClassCastException.
 */
package com.mi.globalminusscreen.picker.business.detail;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

    public final class DetailCoroutineFunction implements Function3 {
        // selects how the three arguments are handled
        public final int type;
        public final Object target;

        public DetailCoroutineFunction(final Object target, final int type) {
            this.type = type;
            this.target = target;
        }

        @Override
        public final Object invoke(final Object first, final Object second, final Object third) {
            switch (type) {
                case 0: {
                    View view = (View) first;
                    Drawable drawable = (Drawable) second;
                    ItemInfo info = (ItemInfo) third;
                    return PickerGadgetDetailActivity.onItemIconLoaded((PickerGadgetDetailActivity) target, view, drawable, info);
                }
                case 1: {
                    // The second and third arguments are ignored in this case.
                    Throwable throwable = (Throwable) first;
                    ((Function1) target).invoke(throwable);
                    // Returns Unit regardless of what the wrapped function returned.
                    return Unit.INSTANCE;
                }
                default:
                    // releases the held permit when the waiter is cancelled
                    ((kotlinx.coroutines.sync.h_2) target).f();
                    return Unit.INSTANCE;
            }
        }
    }
