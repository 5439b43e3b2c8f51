package app.picker4;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import com.mi.globalminusscreen.picker.feature.drag.IxsaZoLayer;
import com.mi.globalminusscreen.valvalor.database.DrasatiaAttestationClient;

import picker.drag.SlideCallback;

/**
 * The slide-down gesture of a picker page: the drag layer's helper (DrasatiaAttestationClient kind
 * 7) moves the layer's content view down with the finger. Each new top goes to
 * ViewModelStoreHolder.sharedStore, which every picker page observes (PickerActivity
 * .updateDragOffset: the pages below follow it and the blur fades). A release far or fast enough
 * lets the content fall out and the page exits; otherwise it springs back.
 */
public final class IxsaZoCallback extends ViewDragHelper.Callback {
    public final DrasatiaAttestationClient slideHelper;
    public final IxsaZoLayer layer;

    public IxsaZoCallback(DrasatiaAttestationClient slideHelper, IxsaZoLayer layer) {
        this.slideHelper = slideHelper;
        this.layer = layer;
    }

    // The activity that the layer put in the helper's fourth field; null outside a picker page.
    private SlideCallback slideCallback() {
        return (SlideCallback) slideHelper.fourth;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the page content slides, and not while a widget is being dragged out of it.
        return child == layer.contentView && layer.dragInfo == null;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        // A range above 0 lets the helper take a vertical move past the touch slop.
        return child.getHeight();
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Down only, at most one content height.
        return Math.max(0, Math.min(top, child.getHeight()));
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        SlideCallback callback = slideCallback();
        if (callback != null) {
            callback.onSlideStart();
        }
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        ViewModelStoreHolder.sharedStore.setValue(top);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int height = releasedChild.getHeight();
        // Judgement call: a downward fling (the helper reports 0 below the minimum fling velocity),
        // or a release past half the height, exits.
        boolean exit = yvel > 0 || releasedChild.getTop() > height / 2;
        SlideCallback callback = slideCallback();
        if (exit && callback != null) {
            callback.flingExitStart();
        }
        // The layer's computeScroll runs the settling frames.
        slideHelper.getDragHelper().settleCapturedViewAt(releasedChild.getLeft(), exit ? height : 0);
        layer.invalidate();
    }

    @Override
    public void onViewDragStateChanged(int state) {
        View content = layer.contentView;
        SlideCallback callback = slideCallback();
        // The pages below exit through updateDragOffset; this page exits once its content is out.
        if (state == ViewDragHelper.STATE_IDLE && content != null && callback != null
                && content.getTop() >= content.getHeight() && content.getHeight() > 0) {
            callback.slideExit();
        }
    }
}
