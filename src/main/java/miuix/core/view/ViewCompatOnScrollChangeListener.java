/*
 * Declares callbacks for changes in scrolling state and for scroll offsets from a
 * SpringBackLayout.
 */
package miuix.core.view;

import miuix.springback.view.SpringBackLayout;

public interface ViewCompatOnScrollChangeListener {
    void onScrollingChanged(boolean scrolling);

    void onSpringBackScrolled(SpringBackLayout layout, int dx, int dy);
}
