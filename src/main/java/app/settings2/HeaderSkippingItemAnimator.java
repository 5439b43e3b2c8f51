package app.settings2;

import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Preference holders are not animated on add or remove: they are finished at once and false is
 * returned. All other holders go to the superclass method and return true.
 */
public final class HeaderSkippingItemAnimator extends DefaultItemAnimator {
    
    @Override
    public final boolean animateAdd(RecyclerView.ViewHolder holder) {
        MethodRecorder.i(10811);
        MethodRecorder.i(10812);
        boolean p = holder instanceof PreferenceViewHolder;
        MethodRecorder.o(10812);
        if (p) {
            dispatchAnimationFinished(holder);
            MethodRecorder.o(10811);
            return false;
        }
        super.animateAdd(holder);
        MethodRecorder.o(10811);
        return true;
    }

    /**
     * Same rule as animateAdd.
     */
    @Override
    public final boolean animateRemove(RecyclerView.ViewHolder holder) {
        MethodRecorder.i(10810);
        MethodRecorder.i(10812);
        boolean p = holder instanceof PreferenceViewHolder;
        MethodRecorder.o(10812);
        if (p) {
            dispatchAnimationFinished(holder);
            MethodRecorder.o(10810);
            return false;
        }
        super.animateRemove(holder);
        MethodRecorder.o(10810);
        return true;
    }
    
}
