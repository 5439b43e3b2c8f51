/*
 * Click handler for a contact search result's action icon. Mode 0 opens the dialer for the item's
 * number, and any other mode opens an SMS composer for it. In both cases the click is then
 * reported through the owning adapter's report key and a result-click counter, plus a page-type
 * tracker for best-match lists. Last, the adapter records which item and position were clicked.
 */
package app.search2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.common3.CommonUtils;
import app.search3.SearchableItemBean;
import app.tracking.util.AbstractTrackingDecoder;
import ui.adapter.BaseViewHolder2;

public final class CallOrSmsClickListener implements View.OnClickListener {
    /**
     * Fixed per instance: 0 selects dialing and any other value selects SMS. The two switch
     * branches differ only in intent action, URI scheme and the code passed to
     * reportSearchResultClick (2 for call, 3 for SMS).
     */
    public final int mode;
    public final SearchableItemBean item;
    public final BaseViewHolder2 holder;
    public final ImageView icon;
    public final SearchableAdapter owner;

    public CallOrSmsClickListener(SearchableAdapter searchableAdapter, SearchableItemBean searchableItemBean, BaseViewHolder2 baseViewHolder2, ImageView imageView, int i) {
        this.mode = i;
        this.owner = searchableAdapter;
        this.item = searchableItemBean;
        this.holder = baseViewHolder2;
        this.icon = imageView;
    }

    @Override
    public void onClick(View view) {
        BaseViewHolder2 baseViewHolder2 = this.holder;
        ImageView imageView = this.icon;
        SearchableItemBean searchableItemBean = this.item;
        SearchableAdapter searchableAdapter = this.owner;
        switch (mode) {
            case 0:
                String lastPathSegment = SearchableAdapter.getLastPathSegment(searchableItemBean);
                if (lastPathSegment != null) {
                    // An empty segment is folded into null so no intent is launched. For example,
                    // a segment of "" launches nothing, while "123" builds tel:123. The reporting
                    // below runs in both cases.
                    if (lastPathSegment.length() <= 0) {
                        lastPathSegment = null;
                    }
                    if (lastPathSegment != null) {
                        CommonUtils.startActivitySafely(imageView.getContext(), new Intent("android.intent.action.DIAL", Uri.parse("tel:" + lastPathSegment)));
                    }
                }
                SearchableAdapter.reportEvent(searchableAdapter.getReportKey());
                io.sentry.config.SystemHelpers.reportSearchResultClick(2);
                if (searchableAdapter.bestMatch) {
                    AbstractTrackingDecoder.trackResultPageType("5");
                }
                SearchableAdapter searchableAdapter2 = this.owner;
                // When there is no view holder, the position passed to recordClick is -1.
                searchableAdapter2.recordClick(this.item, baseViewHolder2 != null ? baseViewHolder2.getBindingAdapterPosition() : -1);
                break;
            default:
                String lastPathSegment2 = SearchableAdapter.getLastPathSegment(searchableItemBean);
                if (lastPathSegment2 != null) {
                    if (lastPathSegment2.length() <= 0) {
                        lastPathSegment2 = null;
                    }
                    if (lastPathSegment2 != null) {
                        CommonUtils.startActivitySafely(imageView.getContext(), new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + lastPathSegment2)));
                    }
                }
                SearchableAdapter.reportEvent(searchableAdapter.getReportKey());
                io.sentry.config.SystemHelpers.reportSearchResultClick(3);
                if (searchableAdapter.bestMatch) {
                    AbstractTrackingDecoder.trackResultPageType("5");
                }
                SearchableAdapter searchableAdapter3 = this.owner;
                searchableAdapter3.recordClick(this.item, baseViewHolder2 != null ? baseViewHolder2.getBindingAdapterPosition() : -1);
                break;
        }
    }
}
