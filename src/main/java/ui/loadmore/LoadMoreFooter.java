/*
 * Supplies the footer views for a list's load-more row. One inflated layout holds a loading,
 * complete, end and fail view, and each getter finds its view by id in the view holder.
 * MethodRecorder i and o calls with matching numbers bracket every method.
 */
package ui.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class LoadMoreFooter extends BaseLoadMoreView {
    @Override
    public final View getRootView(ViewGroup viewGroup) {
        MethodRecorder.i(16400);
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself; the
        // parent is still passed so the layout parameters are resolved.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pa_picker_list_app_load_more, viewGroup, false);
        MethodRecorder.o(16400);
        return inflate;
    }

    @Override
    public final View getLoadingView(BaseViewHolder baseViewHolder) {
        MethodRecorder.i(16404);
        View findView = baseViewHolder.findView(R.id.load_more_loading);
        MethodRecorder.o(16404);
        return findView;
    }

    @Override
    public final View getLoadComplete(BaseViewHolder baseViewHolder) {
        MethodRecorder.i(16401);
        View findView = baseViewHolder.findView(R.id.load_more_complete);
        MethodRecorder.o(16401);
        return findView;
    }

    @Override
    public final View getLoadEndView(BaseViewHolder baseViewHolder) {
        MethodRecorder.i(16402);
        View findView = baseViewHolder.findView(R.id.load_more_end);
        MethodRecorder.o(16402);
        return findView;
    }

    @Override
    public final View getLoadFailView(BaseViewHolder baseViewHolder) {
        MethodRecorder.i(16403);
        View findView = baseViewHolder.findView(R.id.load_more_fail);
        MethodRecorder.o(16403);
        return findView;
    }
}
