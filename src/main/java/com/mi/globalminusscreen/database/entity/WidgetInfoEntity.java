/*
 * Holds one widget record as a Room row; with no tableName given, Room names the table after the
 * class. Fields without initializers start at 0 or null, and toString renders most of them for
 * logging.
 */
package com.mi.globalminusscreen.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.miui.ixnefen.block.core.MethodRecorder;

@Entity
public class WidgetInfoEntity {
    public String appDownloadUrl;
    public String appIconUrl;
    public String appName;
    public String appPackageName;
    public int appVersionCode;
    public int cellX;
    public int cellY;
    public String darkPreviewUrl;
    public int defaultSource;
    public String extension;
    @PrimaryKey
    public long id;
    public String implUniqueCode;
    public int itemType;
    public String lightPreviewUrl;
    public String maMlDownloadUrl;
    public String maMlTag;
    public long mtzSizeInKb;
    public int orderInStack;
    public int originWidgetId;
    public String productId;
    public String provider;
    public int spanX;
    public int spanY;
    public int stackId;
    public int stackSource;
    public int status;
    public String title;
    public long user;
    public int versionCode;
    /**
     * Starts at -1, unlike every other int field here, which starts at Java's default of 0.
     */
    public int appWidgetId = -1;

    /**
     * Builds the text field by field. String fields are wrapped in single quotes, and a null one
     * prints as the word null, for example title='null'. stackSource and defaultSource are not
     * included.
     */
    @Override
    public String toString() {
        MethodRecorder.i(10100);
        StringBuilder sb = new StringBuilder();
        sb.append("WidgetInfoEntity{id=");
        sb.append(this.id);
        sb.append(", originWidgetId=");
        sb.append(this.originWidgetId);
        sb.append(", implUniqueCode='");
        sb.append(this.implUniqueCode);
        sb.append('\'');
        sb.append(", cellX=");
        sb.append(this.cellX);
        sb.append(", cellY=");
        sb.append(this.cellY);
        sb.append(", spanX=");
        sb.append(this.spanX);
        sb.append(", spanY=");
        sb.append(this.spanY);
        sb.append(", lightPreviewUrl='");
        sb.append(this.lightPreviewUrl);
        sb.append('\'');
        sb.append(", darkPreviewUrl='");
        sb.append(this.darkPreviewUrl);
        sb.append('\'');
        sb.append(", title='");
        sb.append(this.title);
        sb.append('\'');
        sb.append(", appDownloadUrl='");
        sb.append(this.appDownloadUrl);
        sb.append('\'');
        sb.append(", itemType=");
        sb.append(this.itemType);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", user=");
        sb.append(this.user);
        sb.append(", appPackageName='");
        sb.append(this.appPackageName);
        sb.append('\'');
        sb.append(", appName='");
        sb.append(this.appName);
        sb.append('\'');
        sb.append(", appVersionCode=");
        sb.append(this.appVersionCode);
        sb.append(", appIconUrl='");
        sb.append(this.appIconUrl);
        sb.append('\'');
        sb.append(", appWidgetId=");
        sb.append(this.appWidgetId);
        sb.append(", provider='");
        sb.append(this.provider);
        sb.append('\'');
        sb.append(", maMlTag='");
        sb.append(this.maMlTag);
        sb.append('\'');
        sb.append(", productId='");
        sb.append(this.productId);
        sb.append('\'');
        sb.append(", versionCode=");
        sb.append(this.versionCode);
        sb.append(", mtzSizeInKb=");
        sb.append(this.mtzSizeInKb);
        sb.append(", maMlDownloadUrl='");
        sb.append(this.maMlDownloadUrl);
        sb.append('\'');
        sb.append(", extension='");
        sb.append(this.extension);
        sb.append('\'');
        sb.append(", stackId= ");
        sb.append(this.stackId);
        sb.append('\'');
        sb.append(", orderInStack= ");
        sb.append(this.orderInStack);
        sb.append('\'');
        sb.append('}');
        String sb2 = sb.toString();
        MethodRecorder.o(10100);
        return sb2;
    }
}
