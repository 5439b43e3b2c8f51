/*
 * Wraps a content adapter so that StatusCode headers come before its items and StatusCode footers
 * after them. Positions run headers, then content, then footers. Header and footer view types are
 * their toErrorCode values, and onCreateViewHolder maps a view type back to the first header, or
 * else footer, with that code and inflates an error-page layout into a StreamTemplateViewHolder;
 * any other type is created by the content adapter. Binding, attach, detach and page-change
 * registration pass to the content adapter with the header count removed from the position.
 */
package app.picker.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Ref;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Iterator;

import app.status.StatusCode;
import recyclerview.holder.AbstractCellHolder;
import ui.pager.PageChangeRegistrar;

public final class HeaderFooterAdapter extends RecyclerView.Adapter implements PageChangeRegistrar {
    /**
     * Both flags are true, so with no content the item count is the header count plus the footer
     * count.
     */
    public final boolean showHeadersWhenEmpty = true;
    public final ArrayList headers = new ArrayList();
    public final ArrayList footers = new ArrayList();
    public final LayoutInflater inflater;
    public final boolean showFootersWhenEmpty = true;
    /**
     * Null until set; the counts treat null as no content, but creating or binding a content view
     * with it null throws.
     */
    public RecyclerView.Adapter contentAdapter;

    public HeaderFooterAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void addPageChangeCallback(Ref.IntRef callback) {
        MethodRecorder.i(16856);
        RecyclerView.Adapter adapter = this.contentAdapter;
        if (adapter instanceof PageChangeRegistrar) {
            ((PageChangeRegistrar) adapter).addPageChangeCallback(callback);
        }

        MethodRecorder.o(16856);
    }

    /**
     * Looks only at headers, not footers; returns false for null data or an empty header list.
     */
    public final boolean containsItem(StatusCode data) {
        MethodRecorder.i(16860);
        if (data != null && !this.headers.isEmpty()) {
            boolean contains = this.headers.contains(data);
            MethodRecorder.o(16860);
            return contains;
        } else {
            MethodRecorder.o(16860);
            return false;
        }
    }

    public final int getContentCount() {
        MethodRecorder.i(16872);
        RecyclerView.Adapter adapter = this.contentAdapter;
        int count = adapter == null ? 0 : adapter.getItemCount();
        MethodRecorder.o(16872);
        return count;
    }

    @Override
    public final int getItemCount() {
        MethodRecorder.i(16876);
        int count = this.getContentCount();
        int footerCount = 0;
        int total;
        // With content, every header and footer is counted: 2 headers, 5 items and 1 footer give
        // 8; with 0 items the same lists give 3.
        if (count > 0) {
            int headerCount = this.getHeaderCount();
            MethodRecorder.i(16871);
            if (this.footers != null) {
                footerCount = this.footers.size();
            }
            MethodRecorder.o(16871);
            total = headerCount + footerCount + count;
            MethodRecorder.o(16876);
            return total;
        } else {
            if (this.showHeadersWhenEmpty) {
                count += this.getHeaderCount();
            }

            if (this.showFootersWhenEmpty) {
                MethodRecorder.i(16871);
                if (this.footers != null) {
                    footerCount = this.footers.size();
                }
                MethodRecorder.o(16871);
                count += footerCount;
            }

            total = count;
            MethodRecorder.o(16876);
            return total;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        MethodRecorder.i(16874);
        int headerCount = this.getHeaderCount();
        // With 2 headers and 5 content items, position 1 is header 1, position 4 is content item 2
        // and position 7 is footer 0.
        if (position < headerCount) {   // header item
            MethodRecorder.i(16877);
            // Header and footer view types share one number space with content view types, and
            // onCreateViewHolder checks headers and footers first, so a content type equal to one
            // of their codes gets a template holder.
            int viewType = ((StatusCode) this.headers.get(position)).toErrorCode();
            MethodRecorder.o(16877);
            MethodRecorder.o(16874);
            return viewType;
        } else {
            int contentCount = this.getContentCount();
            if (position >= headerCount + contentCount) {   // footer item
                MethodRecorder.i(16878);
                int viewType = ((StatusCode) this.footers.get(position - headerCount - contentCount)).toErrorCode();
                MethodRecorder.o(16878);
                MethodRecorder.o(16874);
                return viewType;
            } else {    // content item
                // Content positions exist only when getContentCount is above 0, which needs a
                // non-null contentAdapter.
                int viewType = this.contentAdapter.getItemViewType(position - headerCount);
                MethodRecorder.o(16874);
                return viewType;
            }
        }
    }

    public final int getHeaderCount() {
        MethodRecorder.i(16870);
        ArrayList list = this.headers;
        int count = list == null ? 0 : list.size();
        MethodRecorder.o(16870);
        return count;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        MethodRecorder.i(16858);
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.Adapter adapter = this.contentAdapter;
        if (adapter != null) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        MethodRecorder.o(16858);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder is cast to AbstractCellHolder, so the content adapter has to create
        // AbstractCellHolder instances; onCreateViewHolder casts them the same way.
        AbstractCellHolder holder = (AbstractCellHolder) viewHolder;
        MethodRecorder.i(16875);
        if (holder == null) {
            MethodRecorder.o(16875);
        } else {
            // Header and footer holders are both StreamTemplateViewHolder, so they bind with null
            // data and never reach the content adapter; content holders get the position minus the
            // header count.
            if (holder instanceof StreamTemplateViewHolder) {
                holder.onBind(position, null);
            } else {
                if (this.contentAdapter == null) {
                    throw LogAndPrefShortcuts.illegalState(16875, "invoke attachChild to add a non-null content adapter");
                }
                this.contentAdapter.onBindViewHolder(holder, position - this.getHeaderCount());
            }

            MethodRecorder.o(16875);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int abstractCellHolder) {
        MethodRecorder.i(16873);
        MethodRecorder.i(16879);
        MethodRecorder.i(16880);
        // a header with this view type comes first, then a footer
        StatusCode data = null;
        if (this.headers != null && !this.headers.isEmpty()) {
            Iterator iterator = this.headers.iterator();
            while (iterator.hasNext()) {
                StatusCode item = (StatusCode) iterator.next();
                if (item != null && item.toErrorCode() == abstractCellHolder) {
                    data = item;
                    break;
                }
            }
        }
        MethodRecorder.o(16880);
        if (data == null) {
            MethodRecorder.i(16881);
            if (this.footers != null && !this.footers.isEmpty()) {
                Iterator iterator = this.footers.iterator();
                while (iterator.hasNext()) {
                    StatusCode item = (StatusCode) iterator.next();
                    if (item != null && item.toErrorCode() == abstractCellHolder) {
                        data = item;
                        break;
                    }
                }
            }
            MethodRecorder.o(16881);
        }
        MethodRecorder.o(16879);

        AbstractCellHolder holder;
        if (data == null) {
            if (this.contentAdapter == null) {
                throw LogAndPrefShortcuts.illegalState(16873, "invoke attachChild to add a non-null content adapter");
            }
            holder = (AbstractCellHolder) this.contentAdapter.onCreateViewHolder(parent, abstractCellHolder);
            MethodRecorder.o(16873);
        } else {
            int layoutId;
            // Code 0 inflates the portrait error page and every other code the landscape one.
            switch (data.code) {
                case 0:
                    MethodRecorder.i(7894);
                    MethodRecorder.o(7894);
                    layoutId = R.layout.stream_common_error_page;
                    break;
                default:
                    MethodRecorder.i(7897);
                    MethodRecorder.o(7897);
                    layoutId = R.layout.stream_common_error_page_landscape;
                    break;
            }
            View view = this.inflater.inflate(layoutId, parent, false);
            StreamTemplateViewHolder templateHolder = new StreamTemplateViewHolder(view);
            // The matched StatusCode is kept on the holder.
            templateHolder.data2 = data;
            holder = templateHolder;
            MethodRecorder.o(16873);
        }

        return holder;
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        MethodRecorder.i(16859);
        super.onDetachedFromRecyclerView(recyclerView);
        RecyclerView.Adapter adapter = this.contentAdapter;
        if (adapter != null) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        MethodRecorder.o(16859);
    }
}
