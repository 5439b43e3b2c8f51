// Stand-in for the maker's miuix blur host callback (f_2 as its callers name it): what a blurred view asks of its owner; view background blur is absent on this host.
package miuix.view;

import miuix.core.util.n_2;

public interface f_2 {
    /** Whether the light blur parameters apply. */
    boolean a();

    /** The blur parameters for a light or dark view, or null for none. */
    n_2 b(boolean lightTheme);

    /** Tells the owner whether the view shows. */
    void d(boolean showing);

    /** Tells the owner that blur went on or off. */
    void e(boolean blurEnabled);

    /** The tint colour mixed into the blur, or 0 for none. */
    int f();
}
