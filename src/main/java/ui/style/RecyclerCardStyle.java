/*
 * Configures an ItemViewPrefetcher for one of five picker home card layouts chosen by styleType.
 * Every override switches on that same value: getLayoutResId picks the layout, getPrefetchCount
 * reports a per-style count, canPrefetch can veto prefetching, and bindView chooses which child
 * views get the shared touch style once a view is ready. Values 0 to 3 select group app, double,
 * group maml and single, and any other value falls through to the triple layout.
 */
package ui.style;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefetch.ItemViewPrefetcher;
import com.mi.globalminusscreen.R;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class RecyclerCardStyle extends ItemViewPrefetcher {
    /**
     * This selects the layout, count and binding for the whole lifetime of the instance, and any
     * value outside 0 to 3 behaves as the triple style.
     */
    public final int styleType;

    public RecyclerCardStyle(Application app, RecyclerView recyclerView, int updateTask, int styleType) {
        super(app, recyclerView, updateTask);
        this.styleType = styleType;
    }

    @Override
    public final int getLayoutResId() {
        // For example, styleType 5 or -1 reaches the default branch and gets the triple layout.
        switch (styleType) {
            case 0:
                MethodRecorder.i(16485);
                MethodRecorder.o(16485);
                return R.layout.pa_picker_home_item_group_app;
            case 1:
                MethodRecorder.i(16489);
                MethodRecorder.o(16489);
                return R.layout.pa_picker_home_item_double;
            case 2:
                MethodRecorder.i(16515);
                MethodRecorder.o(16515);
                return R.layout.pa_picker_home_item_group_maml;
            case 3:
                MethodRecorder.i(16512);
                MethodRecorder.o(16512);
                return R.layout.pa_picker_home_item_single;
            default:
                MethodRecorder.i(16479);
                MethodRecorder.o(16479);
                return R.layout.pa_picker_home_item_triple;
        }
    }

    @Override
    public final int getPrefetchCount() {
        // The counts by style are group app 3, double 2, group maml 4, single 1 and triple 8, the
        // default.
        switch (styleType) {
            case 0:
                MethodRecorder.i(16484);
                MethodRecorder.o(16484);
                return 3;
            case 1:
                MethodRecorder.i(16488);
                MethodRecorder.o(16488);
                return 2;
            case 2:
                MethodRecorder.i(16514);
                MethodRecorder.o(16514);
                return 4;
            case 3:
                MethodRecorder.i(16511);
                MethodRecorder.o(16511);
                return 1;
            default:
                MethodRecorder.i(16478);
                MethodRecorder.o(16478);
                return 8;
        }
    }

    @Override
    public boolean canPrefetch(boolean hasCache) {
        // The group app style opts out even when hasCache is true. Every other style defers to the
        // base class rule.
        if (styleType == 0) {
            MethodRecorder.i(16486);
            MethodRecorder.o(16486);
            return false;
        }
        return super.canPrefetch(hasCache);
    }

    @Override
    public final void bindView(View view, boolean loaded) {
        // Each case does nothing when the view is null or not yet loaded, so an early call leaves
        // the view unstyled until it is bound again with loaded set.
        switch (styleType) {
            case 0:
                MethodRecorder.i(16487);
                if (view != null && loaded) {
                    // Group app cards style the more label together with the four app slots.
                    TextView tv = view.findViewById(R.id.picker_home_more);
                    ItemViewPrefetcher.applyTouchStyle(tv,
                        view.findViewById(R.id.picker_home_app_slot_1),
                        view.findViewById(R.id.picker_home_app_slot_2),
                        view.findViewById(R.id.picker_home_app_slot_3),
                        view.findViewById(R.id.picker_home_app_slot_4));
                    MethodRecorder.o(16487);
                    return;
                }
                MethodRecorder.o(16487);
                return;
            case 1:
                MethodRecorder.i(16490);
                if (view != null && loaded) {
                    // Double cards style the first and end previews.
                    ItemViewPrefetcher.applyTouchStyle(
                        view.findViewById(R.id.picker_home_preview_1),
                        view.findViewById(R.id.picker_home_preview_end));
                    MethodRecorder.o(16490);
                    return;
                }
                MethodRecorder.o(16490);
                return;
            case 2:
                MethodRecorder.i(16516);
                if (view != null && loaded) {
                    // Group maml cards style the whole item view rather than any of its children.
                    ItemViewPrefetcher.applyTouchStyle(view);
                    MethodRecorder.o(16516);
                    return;
                }
                MethodRecorder.o(16516);
                return;
            case 3:
                MethodRecorder.i(16513);
                if (view != null && loaded) {
                    // Single cards style only the bounceStart child.
                    ItemViewPrefetcher.applyTouchStyle(
                        view.findViewById(R.id.bounceStart));
                    MethodRecorder.o(16513);
                    return;
                }
                MethodRecorder.o(16513);
                return;
            default:
                MethodRecorder.i(16480);
                if (view != null && loaded) {
                    // Triple cards style three previews, adding the middle one to the double
                    // card's pair.
                    ItemViewPrefetcher.applyTouchStyle(
                        view.findViewById(R.id.picker_home_preview_1),
                        view.findViewById(R.id.picker_home_preview_2),
                        view.findViewById(R.id.picker_home_preview_end));
                    MethodRecorder.o(16480);
                    return;
                }
                MethodRecorder.o(16480);
                return;
        }
    }
}
