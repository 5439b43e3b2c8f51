/*
 * Extends w_2 and adds getOnBackPressedDispatcher, which returns an i0_2.
 */
package androidx.activity;

public interface j0_2 extends androidx.lifecycle.w_2 {
    i0_2 getOnBackPressedDispatcher();
}
