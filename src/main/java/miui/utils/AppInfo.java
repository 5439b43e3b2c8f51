package miui.utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One app of the search screens' app lists: an installed launcher app, or an app ad when built
 * from an ad.
 */
public class AppInfo {
    public String pkg;
    public String name;
    public Drawable icon;
    public Intent intent;
    public float score;
    /** Whether the app was shown (exposed) already. */
    public boolean exp;
    /** The ad this entry shows, null for an installed app. */
    public Object ad;

    public AppInfo() {
    }

    public AppInfo(Object ad) {
        this.ad = ad;
    }
}
