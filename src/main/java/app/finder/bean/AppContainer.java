/*
 * A plain holder for one app entry in the finder: its component, label, icon, summary text and
 * whether it is selected.
 */
package app.finder.bean;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

import com.mi.selletec.common.bean.FinderContainer;

import java.util.ArrayList;

public final class AppContainer extends FinderContainer {
    public ComponentName componentName;
    public boolean selected = false;
    public String label;
    public Drawable icon = null;
    public String summary;

    public AppContainer() {
        // Hands the base container null, the fixed value 28 and a new empty list.
        super(null, 28, new ArrayList<>());
    }
}
