/*
 * A single shared b0 instance, a subclass of a0_2, held in field a.
 */
package androidx.activity;

public final class b0 extends a0_2 {
    public static final b0 a = new b0();
}
