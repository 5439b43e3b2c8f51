/*
 * Base search-result entity that passes fixed values to FinderEntity and starts its String fields
 * as empty strings, so only title, a CharSequence, and appFrom begin as null.
 */
package app.finder.entity;

import android.content.Context;

import com.mi.selletec.common.bean.FinderEntity;

import app.finder.core.PackageHelper;

public class BaseFinderEntity extends FinderEntity {
    public CharSequence title;
    public String subtitle;
    public String summary;
    public String extra;
    public String tag;
    public String label;
    public String iconUrl;
    public String appName;
    public String appId;
    public String rating;
    public String categoryName;
    public String appFrom;

    /**
     * Passes -1, the three strings, 1, sortOrder and null to FinderEntity, in that order.
     */
    public BaseFinderEntity(String str, String str2, String str3, int sortOrder) {
        super(-1, str, str2, str3, 1, sortOrder, null);
        this.subtitle = "";
        this.summary = "";
        this.iconUrl = "";
        this.label = "";
        this.tag = "";
        this.extra = "";
        this.appName = "";
        this.appId = "";
        this.rating = "";
        this.categoryName = "";
    }

    @Override // com.mi.selletec.common.bean.FinderEntity
    public final void loadIcon(PackageHelper packageHelper) {
        // With a null helper the check is skipped; otherwise iconUrl is the value passed as the
        // package name.
        if (packageHelper != null) {
            packageHelper.isPackageInstalled(this.iconUrl);
        }
    }

    @Override
    public void open(Context context) {
    }
}
