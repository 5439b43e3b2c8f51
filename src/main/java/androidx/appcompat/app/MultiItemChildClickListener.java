package androidx.appcompat.app;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.mi.globalminusscreen.service.cricket.pojo.Tournament;
import com.mi.globalminusscreen.service.cricket.settings.CricketSettingActivity;
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean;
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedMultiItem;
import com.mi.globalminusscreen.service.newsfeed.newsflow.AssistNewsTabLayout;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import app.newsfeed.NewsFeedUtils;
import session.recorder.SessionActionsRecorder;

/**
 * Item child click listeners by kind: 6 (a cricket settings tournament row) and 11 (a news tab row). Kind 20 is
 * no listener but a search provider's view (SearchProvider.createView), which the searchable source keeps as its
 * filter. Any other kind does nothing.
 */
public final class MultiItemChildClickListener implements OnItemChildClickListener {
    public final Object target;
    public final int kind;
    /** The search provider a SearchController's filter runs for (FinderConsumer kind 19). */
    public Object provider;

    public MultiItemChildClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
        switch (kind) {
            case 20:
                provider = target;
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        switch (kind) {
            // Kind 6: a tournament row of the cricket settings list becomes the pick (committed
            // in onStop) and the list redraws its selection mark.
            case 6: {
                CricketSettingActivity activity = (CricketSettingActivity) target;
                Tournament tournament = activity.tournamentAdapter.getItem(position);
                activity.curSelectedTournament = tournament.getTournamentSlug();
                activity.favTournamentName = tournament.getTournamentName();
                activity.tournamentAdapter.selectedSlug = activity.curSelectedTournament;
                activity.tournamentAdapter.notifyDataSetChanged();
                break;
            }
            // Kind 11: a news row opens its article in the app's web view (a sponsored doc as an ad, as the news
            // card's item does) and the click is reported and kept in the feed's session; an ad row has no doc.
            case 11: {
                AssistNewsTabLayout layout = (AssistNewsTabLayout) target;
                NewsFeedMultiItem item = (NewsFeedMultiItem) adapter.getItem(position);
                NewsFeedItemBean bean = item.getContent();
                if (bean == null) {
                    break;
                }
                AppUtils.openWebPage(layout.getContext(), bean.getUrl(), !TextUtils.equals(bean.getType(), "ad"), false, "newsfeed");
                layout.trackNewsClick(bean.getDocid(), NewsFeedUtils.obtain(layout.getContext()).getSource());
                if (bean.getExtra() != null) {
                    AnalyticsTracker.trackListAsync(layout.getContext(), bean.getExtra().getClickUrls(), false);
                }
                SessionActionsRecorder.getInstance().recordClick(item.getTraceId(), bean.getDocid());
                break;
            }
            default:
                break;
        }
    }
}
