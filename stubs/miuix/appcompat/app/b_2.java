// Stand-in for the maker's miuix action bar (b_2, the name most of its callers give it): a screen's title bar.
package miuix.appcompat.app;

public abstract class b_2 {

    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();

    /** Hides the bar (the short form the screens without a title bar call). */
    public void f() {
        hide();
    }

    /** Whether the title may expand and collapse with the content's scroll; settings screens keep it fixed (false). */
    public abstract void r(boolean resizable);
}
