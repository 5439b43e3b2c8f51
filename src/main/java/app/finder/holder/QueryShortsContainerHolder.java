/*
 * Binds a container of mixed entries to a shared adapter and sets the header from the container
 * type. Empty elements clear the adapter; otherwise the new list is diffed against the old one
 * before being copied in. A null container or a null element list changes nothing.
 */
package app.finder.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import app.finder.adapter.MixedAdapter;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.globalsearch.zeroPage.ListDiffCallback;

import java.util.ArrayList;
import java.util.List;

public final class QueryShortsContainerHolder extends BaseEntityHolder {

    public TextView titleView;
    public MixedAdapter adapter;
    public Context context;


    public QueryShortsContainerHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {
        FinderContainer container = (FinderContainer) object;

        if(container != null && container.mElements != null){

            Log.e("QueryPageShortsContainerHolder", "QueryPageShortsContainerHolder updateView: "+container.mContainerType+"  "+container.mTitle);
            List<FinderEntity> elements = container.mElements;
            ArrayList items = adapter.items;
            if (elements.isEmpty()) {
                items.clear();
                adapter.notifyDataSetChanged();
            } else {
                // The diff is dispatched before items is replaced with the new elements.
                DiffUtil.calculateDiff(new ListDiffCallback(adapter, elements, 9, false), false).dispatchUpdatesTo(adapter);
                items.clear();
                items.addAll(elements);
            }
            CharSequence title = container.mTitle;
            int sourceType = container.mContainerType;
            TextView titleView = this.titleView;
            // Types 22 and 23 hide the header, and 24 and 26 show the plain title. Type 25 shows
            // the title after an Ad prefix. Any other type leaves the header's visibility and text
            // as the last bind set them.
            switch (sourceType) {
                case 22:
                case 23:
                    titleView.setVisibility(View.GONE);
                    break;

                case 24:
                case 26:
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                    break;

                case 25:
                    titleView.setVisibility(View.VISIBLE);
                    // Example: a title of Deals is shown as "Ad · Deals", with the middle dot
                    // coming from the escape.
                    titleView.setText("Ad \u00b7 "+title);
                    break;

                default:
                    break;

            }


        }


    }
}
