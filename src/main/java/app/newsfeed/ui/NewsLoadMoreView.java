/*
 * Supplies the load-more footer for a list adapter: getRootView inflates one layout, and the state
 * getters return sub-views of it for the loading, complete, end and failed states. getLoadingView
 * also refills the loading texts and colours on every request. The context field must be set by
 * the owner before getLoadingView or setLoadingColor runs; getRootView uses the parent's context
 * and does not assign it.
 */
package app.newsfeed.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.newsfeed.NewsFeedUtils;

public final class NewsLoadMoreView extends BaseLoadMoreView {

    public Context context;

    @Override
    public final View getLoadComplete(BaseViewHolder holder) {
        MethodRecorder.i(12042);
        View findViewById = holder.getView(R.id.layout_load_more_view);
        MethodRecorder.o(12042);
        return findViewById;
    }

    @Override
    public final View getLoadEndView(BaseViewHolder holder) {
        MethodRecorder.i(12043);
        View findViewById = holder.getView(R.id.layout_load_more_view);
        MethodRecorder.o(12043);
        return findViewById;
    }

    @Override
    public final View getLoadFailView(BaseViewHolder holder) {
        MethodRecorder.i(12044);
        View findViewById = holder.getView(R.id.layout_load_fail_more_view);
        MethodRecorder.o(12044);
        return findViewById;
    }

    @Override
    public final View getLoadingView(BaseViewHolder holder) {
        MethodRecorder.i(12045);
        setLoadingColor(holder, R.id.tv_loading_text);
        setLoadingColor(holder, R.id.tv_update_text);
        MethodRecorder.i(12049);
        Object[] args = new Object[1];
        args[0] = NewsFeedUtils.getInstance().getCpName();
        MethodRecorder.o(12049);
        MethodRecorder.i(12051);
        // The load-more string is formatted with one argument, the provider name from
        // NewsFeedUtils.
        String text = context.getResources().getString(R.string.button_load_more_text, args);
        holder.setText(R.id.tv_loading_text, text);
        MethodRecorder.o(12051);
        boolean z = AppUtils.shouldShowUpdateList();
        // Which update string is shown depends on shouldShowUpdateList at the moment the loading
        // view is requested.
        int string = z ? R.string.update_list : R.string.updating_list;
        MethodRecorder.i(12050);
        String update = context.getResources().getString(string);
        holder.setText(R.id.tv_update_text, update);
        MethodRecorder.o(12050);
        MethodRecorder.i(12048);
        View updateView = holder.getView(R.id.layout_update_text);
        // Alpha is reset to fully opaque on every request, whatever value it had before; a missing
        // view is skipped.
        if (updateView != null) updateView.setAlpha(1f);
        MethodRecorder.o(12048);
        View result = holder.getView(R.id.layout_loading_more);
        MethodRecorder.o(12045);
        return result;
    }


    public final void setLoadingColor(BaseViewHolder holder, int id) {
        MethodRecorder.i(12052);
        MethodRecorder.i(12053);
        // The colour is looked up from resources on every call.
        int color = context.getResources().getColor(R.color.newsfeed_text_color);
        MethodRecorder.o(12053);
        holder.setTextColor(id, color);
        MethodRecorder.o(12052);
    }

    @Override
    public final View getRootView(ViewGroup parent) {
        MethodRecorder.i(12046);
        Context context = parent.getContext();
        // attachToRoot is false: the view gets layout params from the parent but is returned
        // unattached for the adapter to add.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_load_more, parent, false);
        MethodRecorder.o(12046);
        return inflate;
    }
}
