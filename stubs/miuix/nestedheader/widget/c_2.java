// Stand-in for the maker's miuix nested header's animation owner (c_2 as PickerTransitionListener kind 2 names it): it holds the layout a whose header its animation moves.
package miuix.nestedheader.widget;

public final class c_2 {
    public final NestedHeaderLayout a;

    public c_2(NestedHeaderLayout layout) {
        this.a = layout;
    }
}
