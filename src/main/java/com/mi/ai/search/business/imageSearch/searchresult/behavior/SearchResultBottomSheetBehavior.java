package com.mi.ai.search.business.imageSearch.searchresult.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The image search result's bottom sheet. After each layout it keeps the parent's height and the
 * peek height for SearchBarBehavior, which moves the crop view with the sheet; stateCallback is
 * told of the sheet's state changes and slides.
 */
public class SearchResultBottomSheetBehavior extends BottomSheetBehavior<View> {

    public int parentHeight;
    public int peekHeight;
    public boolean peekHeightAuto;
    private BottomSheetCallback stateCallback;

    public SearchResultBottomSheetBehavior() {
        super();
    }

    public SearchResultBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static SearchResultBottomSheetBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof SearchResultBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with SearchResultBottomSheetBehavior");
        }
        return (SearchResultBottomSheetBehavior) behavior;
    }

    public BottomSheetCallback getStateCallback() {
        return stateCallback;
    }

    public void setStateCallback(BottomSheetCallback callback) {
        if (stateCallback != null) {
            removeBottomSheetCallback(stateCallback);
        }
        stateCallback = callback;
        if (callback != null) {
            addBottomSheetCallback(callback);
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        parentHeight = parent.getHeight();
        peekHeight = getPeekHeight();
        peekHeightAuto = peekHeight == PEEK_HEIGHT_AUTO;
        return handled;
    }
}
