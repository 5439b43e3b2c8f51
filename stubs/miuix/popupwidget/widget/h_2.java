// Stand-in for the maker's miuix popup animation state (h_2 as PickerTransitionListener kinds 5 and 6 name it): l is the popup's content, whose layout is held while it animates, q is set while the animation runs, h the animation's config with its listeners.
package miuix.popupwidget.widget;

import android.view.View;

import miuix.animation.base.AnimConfig;

public class h_2 {
    public View l;
    public boolean q;
    public final AnimConfig h = new AnimConfig();
}
