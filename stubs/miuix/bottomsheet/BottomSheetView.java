// Stand-in for the maker's miuix bottom sheet view: the sheet's frame, holding its content in a FrameLayout; background blur is absent on this host, so no blur is applied.
package miuix.bottomsheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import miuix.core.util.n_2;
import miuix.view.BottomSheetContainer;

public class BottomSheetView extends FrameLayout implements BottomSheetContainer {
    /** Where the dialog puts its content. */
    public final ViewGroup contentContainer;
    /** Whether the sheet keeps a fixed mask under it (a spinner's popup then shows over the sheet). */
    public boolean hasFixedTransitionMask;
    /** Light (1) or dark (2) chosen by the host; 0 or less follows the theme. */
    public int C;
    /** The source of blur parameters; none on this host. */
    public BlurParamsSource w;
    /** The background shown while blur is on. */
    public Drawable y;
    /** The background shown while blur is off. */
    public Drawable t;
    private boolean blurEnabled;
    private boolean dragHandleViewEnabled = true;

    /** Gives the blur parameters for a light or dark sheet. */
    public interface BlurParamsSource {
        n_2 c(boolean lightTheme);
    }

    public BottomSheetView(Context context) {
        this(context, null);
    }

    public BottomSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentContainer = new FrameLayout(context);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEnableBlur(boolean enable) {
        blurEnabled = enable;
    }

    public void setDragHandleViewEnabled(boolean enabled) {
        dragHandleViewEnabled = enabled;
    }
}
