// Stand-in for the maker's miuix search mode's action bar link (s_2 as its callers name it): the action bar view that the search mode's animation moves and shows.
package miuix.appcompat.internal.app.widget;

public final class s_2 {
    public final ActionBarView c;

    public s_2(ActionBarView c) {
        this.c = c;
    }
}
