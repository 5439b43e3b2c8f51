package app.settings2;

import androidx.preference.z_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u_2;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Holders that are z_2 instances go to c and return false. All other holders go to the superclass
 * method and return true.
 */
public final class HeaderSkippingItemAnimator extends u_2 {
    
    @Override
    public final boolean i(RecyclerView.ViewHolder holder) {
        MethodRecorder.i(10811);
        MethodRecorder.i(10812);
        boolean p = holder instanceof z_2;
        MethodRecorder.o(10812);
        if (p) {
            c(holder);
            MethodRecorder.o(10811);
            return false;
        }
        super.i(holder);
        MethodRecorder.o(10811);
        return true;
    }

    /**
     * Same rule as i.
     */
    @Override
    public final boolean l(RecyclerView.ViewHolder holder) {
        MethodRecorder.i(10810);
        MethodRecorder.i(10812);
        boolean p = holder instanceof z_2;
        MethodRecorder.o(10812);
        if (p) {
            c(holder);
            MethodRecorder.o(10810);
            return false;
        }
        super.l(holder);
        MethodRecorder.o(10810);
        return true;
    }
    
}
