package region;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mi.globalminusscreen.service.newsfeed.newsflow.AssistNewsTabLayout;
import com.mi.globalminusscreen.service.newsfeed.newsflow.bean.NewsFeedRegionItem;

import app.dispatch4.VelviVioPopWindow;

/**
 * A tap on a row of the news feed's region/language popup: the popup closes, and a row other than
 * the selected one switches the tab layout to its country and language.
 */
public final class RegionItemClickListener implements OnItemClickListener {
    public final VelviVioPopWindow popWindow;
    public final AssistNewsTabLayout tabLayout;

    public RegionItemClickListener(VelviVioPopWindow popWindow, AssistNewsTabLayout tabLayout, RecyclerView recyclerView) {
        this.popWindow = popWindow;
        this.tabLayout = tabLayout;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        NewsFeedRegionItem item = (NewsFeedRegionItem) adapter.getItem(position);
        popWindow.dismissPopup();
        if (item != null && !item.isSelected()) {
            tabLayout.onChanged(item.getCountry(), item.getLanguage());
        }
    }
}
