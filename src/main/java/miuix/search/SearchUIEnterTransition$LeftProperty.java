/*
 * Integer animation property named "left" that works on a ViewBounds holder instead of a View. It
 * reads the holder's stored left edge and writes new values through it.
 */
package miuix.search;

import android.view.View;

import miuix.animation.property.IIntValueProperty;
import miuix.animation.property.ViewProperty;

public class SearchUIEnterTransition$LeftProperty extends ViewProperty implements IIntValueProperty<SearchUIEnterTransition$ViewBounds> {
    @Override
    public float getValue(View view) {
        return 0.0f;
    }

    @Override
    public void setValue(View view, float f) {
    }

    public SearchUIEnterTransition$LeftProperty() {
        super("left");
    }

    @Override // miuix.animation.property.IIntValueProperty
    public int getIntValue(SearchUIEnterTransition$ViewBounds bounds) {
        return bounds.getLeft();
    }

    @Override // miuix.animation.property.IIntValueProperty
    public void setIntValue(SearchUIEnterTransition$ViewBounds bounds, int i) {
        // The setter pushes the value to the wrapped view at once, so each animation step moves
        // the view's left edge.
        bounds.setLeft(i);
    }
}
