/*
 * Collects search-layer settings with defaults of 10 items and a 1000 ms timeout; build copies
 * them into a new MixerSearchLayer, renaming several on the way (showAds to isLoadingMore, pageId
 * to queryText, autoRefresh to isSecond, keepAlive to isFirst, adUnitId to tag).
 */
package selletec.core;

import com.mi.selletec.common.bean.AdRequestBean;

import app.finder.core.FinderPage;

public final class FinderConfigBuilder {
    public boolean showAds = false;
    public final AdRequestBean adRequest = new AdRequestBean();
    public FinderPage adSource;
    public String pageId;
    public ResultFilter resultFilter;
    public String adUnitId;
    public boolean autoRefresh = false;
    public boolean keepAlive = false;
    public int maxItems = 10;
    public long timeoutMillis = 1000L;

    public FinderConfigBuilder() {
    }

    public final MixerSearchLayer build() {
        MixerSearchLayer config = new MixerSearchLayer();
        config.source = this.adSource;
        // The adRequest object is passed by reference, so every layer built from this builder
        // shares it.
        config.adRequest = this.adRequest;
        config.isLoadingMore = this.showAds;
        config.queryOptions = null;
        config.position = 0;
        config.status = 0;
        config.queryText = this.pageId;
        config.isSecond = this.autoRefresh;
        config.isFirst = this.keepAlive;
        config.tag = this.adUnitId;
        config.resultFilter = this.resultFilter;
        config.pageSize = this.maxItems;
        config.timeout = this.timeoutMillis;
        return config;
    }
}
