package app.finder.entity;

import android.content.Context;

import java.util.ArrayList;

/**
 * Adds URL, icon, subtitle, item list and counters to the base entity. For an ad, items holds its
 * click-monitor URLs, clickTrackUrl its click-tracking URL and landingPageUrl the store page.
 */
public final class AppEntity2 extends BaseFinderEntity {
    public int position;
    public int itemCount;
    public String url;
    public String iconUrl2;
    public String subtitle2;
    public ArrayList<String> items;
    public String clickTrackUrl;
    public String landingPageUrl;

    public AppEntity2(String str, String str2, String str3, int sortOrder) {
        super(str, str2, str3, sortOrder);
    }

    /**
     * Opening this entity does nothing.
     */
    @Override // app.finder.entity.BaseFinderEntity
    public final void open(Context context) {
    }
}
