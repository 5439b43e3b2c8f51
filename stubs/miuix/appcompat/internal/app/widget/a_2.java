// Stand-in for the maker's miuix action bar task (a_2 as its callers name it): posted on the bar's layout
// after a new strategy is set (o_2.B); kind 1 applies it by laying the bar out again.
package miuix.appcompat.internal.app.widget;

public final class a_2 implements Runnable {
    private final o_2 bar;
    private final int kind;

    public a_2(o_2 bar, int kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            bar.f.requestLayout();
            bar.e.requestLayout();
        }
    }
}
