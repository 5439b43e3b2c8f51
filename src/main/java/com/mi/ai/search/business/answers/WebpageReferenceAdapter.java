/*
 * Binds webpage references in three layouts: a compact numbered row (type 0), a row counting
 * references beyond the configured limit (type 1), and a card with number, title, description,
 * source name and icon (type 2). Row numbers come from each item's position in items, and titles
 * fall back to the URL. Compact rows and cards open the page through WebpageClickListener in modes
 * 0 and 1, which report different from values. The count row gets a BackClickListener in mode 5.
 */
package com.mi.ai.search.business.answers;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.ai.search.R;
import com.mi.ai.search.business.answers.bean.WebpageInfo;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseMultiItemAdapter;
import adapter.ItemHolder;
import app.identity.AiConfig;
import app.registry.ConfigProvider;
import app.registry.ServiceLocator;
import app.altefen.util.AlteFenUtils;

public final class WebpageReferenceAdapter extends BaseMultiItemAdapter {
    public final AlteFenPreferenceActivity activity;
    public androidx.work.impl.model.f_2 exposureTracker;
    public final ConfigProvider configProvider;
    /**
     * items is the source for both row numbers and the count row. It starts empty and is public
     * and reassignable.
     */
    public List<WebpageInfo> items;

    public WebpageReferenceAdapter(AlteFenPreferenceActivity activity) {
        super(activity);
        this.activity = activity;

        addItemType(0, R.layout.lib_ai_search_answers_reference_item);
        addItemType(1, R.layout.lib_ai_search_answers_reference_item_more);
        addItemType(2, R.layout.lib_ai_search_answers_reference_item_activity);
        items = new ArrayList<>();
        // The provider may be null, and the count row then assumes a limit of 3.
        configProvider = (ConfigProvider) ServiceLocator.getService();
    }

    /**
     * An empty title, or the literal string "null", falls back to the URL. A null info or a null
     * URL gives an empty string.
     */
    public static String getDisplayTitle(WebpageInfo info) {
        String title = info != null ? info.getTitle() : null;
        if (TextUtils.isEmpty(title) || "null".equals(title)) {
            String url = info != null ? info.getUrl() : null;
            return url != null ? url : "";
        }
        return title != null ? title : "";
    }

    @Override
    public final void convert(ItemHolder holder, Object item) {
        WebpageInfo info = (WebpageInfo) item;
        // Displayed numbers are one more than the index of info in items.
        int position = kotlin.collections.CollectionsKt.indexOf(items, info) + 1;

        Integer viewType = holder != null ? holder.getItemViewType() : null;

        // A null holder leaves viewType null, which falls through every branch to the return below
        // without binding anything.
        if (viewType == null || viewType != 0) {
            if (viewType == null || viewType != 1) {
                if (viewType != null && viewType == 2) {
                    View view = holder.itemView;

                    TextView webIndex = view.findViewById(R.id.web_index);
                    webIndex.setText(String.valueOf(position));

                    TextView webTitle = view.findViewById(R.id.web_title);
                    webTitle.setText(getDisplayTitle(info));

                    TextView webDesc = view.findViewById(R.id.web_desc);
                    // The description view is set to hidden or visible on every bind, because
                    // recycled views may keep the other state.
                    if (TextUtils.isEmpty(info != null ? info.getDescription() : null)) {
                        webDesc.setVisibility(View.GONE);
                    } else {
                        webDesc.setText(info != null ? info.getDescription() : null);
                        webDesc.setVisibility(View.VISIBLE);
                    }

                    TextView webUrl = view.findViewById(R.id.web_url);
                    webUrl.setText(info != null ? info.getName() : null);

                    ImageView webIcon = view.findViewById(R.id.web_icon);
                    // Cards load the icon at 16 dp square, while compact rows use the unsized
                    // load.
                    int size = AlteFenUtils.dpToPx(16);
                    String icon = info != null ? info.getIcon() : null;
                    int placeholder = R.drawable.lib_ai_search_answers_reference_icon_default;
                    AlteFenUtils.loadImageWithSize(activity, icon, webIcon, size, size,
                            placeholder, placeholder);

                    view.setOnClickListener(new WebpageClickListener(this, info, 1));

                }
                return;
            }
            View view = holder.itemView;
            // Example: 8 items with a limit of 3 show 5. The count is items.size() minus the
            // limit, so it is negative when there are fewer items than the limit.
            int moreCount = configProvider != null ? ((AiConfig) configProvider).getConfig().limitNum : 3;
            TextView moreText = view.findViewById(R.id.more_text);
            moreText.setText(String.valueOf(items.size() - moreCount));
            view.setOnClickListener(new BackClickListener(this, 5));
            return;
        }
        View view = holder.itemView;
        TextView webTitle = view.findViewById(R.id.web_title);
        // Compact rows put the number inside the title text, as in "2. Title", where cards use a
        // separate index view.
        webTitle.setText(position + ". " + getDisplayTitle(info));

        TextView webUrl = view.findViewById(R.id.web_url);
        webUrl.setText(info != null ? info.getName() : null);

        ImageView webIcon = view.findViewById(R.id.web_icon);
        String icon = info != null ? info.getIcon() : null;
        int placeholder = R.drawable.lib_ai_search_answers_reference_icon_default;
        AlteFenUtils.loadImage(activity, icon, webIcon, placeholder, placeholder);
        view.setOnClickListener(new WebpageClickListener(this, info, 0));
    }
}
