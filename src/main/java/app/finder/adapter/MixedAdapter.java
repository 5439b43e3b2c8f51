/*
 * Renders a list of FinderEntity items whose rows differ by kind: hero ads, related apps, app
 * store entries and shortcut rows. getItemViewType turns each entity's type field into a view
 * type, and onCreateViewHolder inflates the matching layout and wires its views into the holder.
 * Anything unrecognised falls back to the shortcut layout. Binding is the same for every kind: the
 * holder's bind receives the item.
 */
package app.finder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.drawer.view.RoundedImageView;

import app.finder.holder.AdAppViewHolder;
import app.finder.holder.BaseEntityHolder;
import app.finder.holder.MultiTypeItemViewHolder;
import app.finder.holder.SearchItemHolder;

import java.util.ArrayList;
import java.util.List;

public final class MixedAdapter extends FinderBaseAdapter {

    /**
     * Every element must be a FinderEntity, since getItemViewType casts it to read type.
     */
    public final ArrayList items;
    public final Context context;
    public final LayoutInflater inflater;

    public MixedAdapter(Context context, ArrayList itemList) {
        this.items = itemList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final List getItems() {
        return items;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Entity type 2 gives 22, 31 gives 23, 32 gives 25 and 33 gives 24, so 32 and 33 cross
        // over. For example, an entity of type 32 gets view type 25 and the related-apps layout.
        ArrayList arrayList = items;
        if (arrayList != null) {
            int i2 = ((FinderEntity) arrayList.get(i)).type;
            if (i2 == 2) {
                return 22;
            }
            switch (i2) {
                case 31:
                    return 23;
                case 32:
                    return 25;
                case 33:
                    return 24;
                default:
                    break;
            }
        }
        // Any other entity type, or a null list, yields -2, which onCreateViewHolder handles in
        // its default shortcut branch.
        return -2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseEntityHolder baseEntityHolder = (BaseEntityHolder) viewHolder;
        // One bind path for all kinds; each holder class decides how to show the entity.
        baseEntityHolder.bind(items.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater2 = inflater;
        // View types 22 and -2 have no case of their own and both land in default.
        switch (viewType) {
            case 23:
                View inflate2 = inflater2.inflate(R.layout.selletec_ui_item_holder_finder_hero_ad, viewGroup, false);


                // Hero ad rows use SearchItemHolder variant 1 with icon, title, description and
                // call-to-action views.
                SearchItemHolder searchItemHolder2 = new SearchItemHolder(inflate2,1);
                searchItemHolder2.iconView = (RoundedImageView) inflate2.findViewById(R.id.iv_finder_item_heroad_icon);
                searchItemHolder2.titleView =(TextView) inflate2.findViewById(R.id.tv_finder_item_heroad_title);
                searchItemHolder2.subtitleView = (TextView) inflate2.findViewById(R.id.tv_finder_item_heroad_description);
                searchItemHolder2.extraView = (TextView) inflate2.findViewById(R.id.tv_finder_item_heroad_cta);
                return searchItemHolder2;

            case 24:
                View inflate3 = inflater2.inflate(R.layout.selletec_ui_item_holder_finder_appstore, viewGroup, false);

                SearchItemHolder storeItemHolder = new SearchItemHolder(inflate3,0);
                // For app store rows the whole inflated view is stored as extraView, and the score
                // text goes into subtitleView.
                storeItemHolder.extraView = inflate3;
                storeItemHolder.iconView  = (RoundedImageView) inflate3.findViewById(R.id.iv_finder_item_appstore_icon);
                storeItemHolder.titleView  = (TextView) inflate3.findViewById(R.id.tv_finder_item_appstore_title);
                storeItemHolder.subtitleView  = (TextView) inflate3.findViewById(R.id.tv_finder_item_appstore_score);
                return storeItemHolder;

            case 25:
                View inflate4 = inflater2.inflate(R.layout.selletec_ui_item_holder_finder_related_apps, viewGroup, false);

                AdAppViewHolder adAppViewHolder = new AdAppViewHolder(inflate4);
                adAppViewHolder.iconView  = (RoundedImageView) inflate4.findViewById(R.id.iv_finder_item_relatedapp_icon);
                // adBadge holds the download image from the related-app layout.
                adAppViewHolder.adBadge  = (ImageView) inflate4.findViewById(R.id.iv_finder_item_relatedapp_download);
                adAppViewHolder.titleView  = (TextView) inflate4.findViewById(R.id.tv_finder_item_relatedapp_title);
                return adAppViewHolder;

            default:
                View inflate5 = inflater.inflate(R.layout.selletec_ui_item_holder_finder_shortcut, viewGroup, false);
                // Uses the same shortcut layout as ShortcutAdapter, but with holder variant 0.
                MultiTypeItemViewHolder multiTypeItemViewHolder = new MultiTypeItemViewHolder(inflate5, 0);
                multiTypeItemViewHolder.rootView = inflate5;
                multiTypeItemViewHolder.iconView  = (RoundedImageView) inflate5.findViewById(R.id.civ_finder_item_shortcut_icon);
                multiTypeItemViewHolder.titleView  = (TextView) inflate5.findViewById(R.id.tv_finder_item_shortcut_title);
                multiTypeItemViewHolder.context = inflate5.getContext();
                return multiTypeItemViewHolder;
        }
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder viewHolder) {
        BaseEntityHolder baseEntityHolder = (BaseEntityHolder) viewHolder;
        // True lets RecyclerView recycle the holder even when its view keeps transient state.
        return true;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        BaseEntityHolder baseEntityHolder = (BaseEntityHolder) viewHolder;
        super.onViewRecycled(baseEntityHolder);
    }
}
