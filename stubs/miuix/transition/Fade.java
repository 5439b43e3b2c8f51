// Stand-in for the maker's miuix fade transition: a MiuixTransition built with its mode.
package miuix.transition;

public abstract class Fade extends MiuixTransition {

    protected Fade(int mode) {
        this.mode = mode;
    }
}
