package app.talraren;

import android.content.ComponentName;

import app.finder.bean.SearchResultEntity;

/**
 * One local search hit (note, message, file, gallery item, recording) as the search result pages
 * show and open it. itemType is the kind of the hit: 1 picture, 2 note, 4 message, 8 file,
 * 16 recording.
 */
public class AppInfo2 extends SearchResultEntity {
    public int itemType;
    public int cardType;
    public int position;
    public int iconRes;
    public long itemTime;
    public long dateMillis;
    public String targetUrl;
    public String dataUri;
    public String address;
    public String label;
    public String score;
    public String extraText;
    public String extraLabel;
    public String extraTag;
    public String extraKey;
    public String extraValue;
    public String extraInfo;
    public Comparable sortKey;
    // Unlike the final one of FinderEntity, this component is set after construction.
    public ComponentName componentName;
}
