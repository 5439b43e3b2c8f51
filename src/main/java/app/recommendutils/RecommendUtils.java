package app.recommendutils;

import android.content.Context;

import com.mi.globalminusscreen.ad.NativeAdItem;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.mi.globalminusscreen.service.top.apprecommend.module.InnerDspSiteItem;

import java.util.ArrayList;

/**
 * The app-recommend card's inner sources, one set per process: the inner DSP sites and the games
 * that top up the card's ad list (AppRecommendManager.fillAdList), each with its rotation index.
 * The lists are cleared and refilled in place, so every holder of a list sees the new items.
 */
public final class RecommendUtils {

    private static volatile RecommendUtils sInstance;

    public final Context context;
    public final ArrayList<InnerDspSiteItem> innerDspSites = new ArrayList<>();
    public int innerDspIndex;
    public final ArrayList<PelreDexInfo.DataBean.DocsBean> gameList = new ArrayList<>();
    public int gameIndex;
    public int loadState;

    private RecommendUtils(Context context) {
        this.context = context;
    }

    public static RecommendUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RecommendUtils.class) {
                if (sInstance == null) {
                    sInstance = new RecommendUtils(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * The element name a recommended row reports when first shown: "ad_" and its ad's title, as
     * the card views name their native ad's show. A row with no content yet reports "ad_".
     */
    public static String generateAppRecommendedListParams(AppRecommendMultiItem item) {
        NativeAdItem content = item.getContent();
        return content == null ? "ad_" : "ad_" + content.getTitle();
    }
}
