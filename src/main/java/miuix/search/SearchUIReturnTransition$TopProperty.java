/*
 * Integer animation property named "top" for the return transition. It reads and writes the top
 * edge of the enter transition's ViewBounds holder, not of a View.
 */
package miuix.search;

import android.view.View;

import miuix.animation.property.IIntValueProperty;
import miuix.animation.property.ViewProperty;

public class SearchUIReturnTransition$TopProperty extends ViewProperty implements IIntValueProperty<SearchUIEnterTransition$ViewBounds> {
    @Override
    public float getValue(View view) {
        return 0.0f;
    }

    @Override
    public void setValue(View view, float f) {
    }

    public SearchUIReturnTransition$TopProperty() {
        super("top");
    }

    @Override // miuix.animation.property.IIntValueProperty
    public int getIntValue(SearchUIEnterTransition$ViewBounds bounds) {
        return bounds.getTop();
    }

    @Override // miuix.animation.property.IIntValueProperty
    public void setIntValue(SearchUIEnterTransition$ViewBounds bounds, int i) {
        // Writing through the holder moves the wrapped view's top edge at once and keeps its other
        // edges as they are.
        bounds.setTop(i);
    }
}
