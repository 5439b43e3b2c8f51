/*
 * Models a MaML widget item: its tag, product id, size type, version, package size, download URL,
 * locally found paths and edit options, and the app it belongs to. An instance can be filled from
 * a database row, from a Parcel, or by copying another instance, and can be written back to a
 * WidgetInfoEntity or a Parcel. loadFromDB also looks up the local MaML package to fill resPath,
 * isEditable, customEditUri and maMlTagId. Every constructor sets shouldWrap and item type 2. Two
 * instances are equal when their product id and size type match.
 */
package com.mi.globalminusscreen.widget.iteminfo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.maml.widget.edit.MamlWidget;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;
import java.util.Objects;

import app.support.MaMlUtilsKt;

import app.util4.Logger2;

import app.widget.RecorderUtils;

public class MaMlItemInfo extends ItemInfo {

    private static final String TAG = "MaMlItemInfo";

    /**
     * maMlTag is persisted; loadFromDB fills it in from the local widget. It is neither parcelled
     * nor persisted.
     */
    public String maMlTag;
    public String maMlTagId;

    public String productId;

    public int autoDownload = 0;

    public int versionCode;

    public long mtzSizeInKb;

    public String maMlDownloadUrl;

    /**
     * A size string built from spanX and spanY in loadFromDB; together with productId it decides
     * equals.
     */
    public String type;

    public boolean isEditable;

    public boolean clipCorner;

    /**
     * Stored as WidgetInfoEntity.appWidgetId and returned by getWidgetId.
     */
    public int gadgetId;
    public String resPath;

    public String configPath;
    public String customEditUri;

    public static MaMlItemInfo initByGadgetId(int gadgetId) {
        MethodRecorder.i(17256);
        MaMlItemInfo maMlItemInfo = new MaMlItemInfo();
        maMlItemInfo.gadgetId = gadgetId;
        MethodRecorder.o(17256);
        return maMlItemInfo;
    }

    /**
     * resPath, configPath, customEditUri and gadgetId are left unset by this constructor.
     */
    public MaMlItemInfo(String maMlTag, String productId, String type, int versionCode, boolean isEditable,
            long mtzSizeInKb, String maMlDownloadUrl) {
        shouldWrap = true;
        itemType = 2;
        this.maMlTag = maMlTag;
        this.productId = productId;
        this.type = type;
        this.versionCode = versionCode;
        this.isEditable = isEditable;
        this.mtzSizeInKb = mtzSizeInKb;
        this.maMlDownloadUrl = maMlDownloadUrl;
    }

    /**
     * Fills the app fields inherited from ItemInfo and returns this, so it can be chained after a
     * constructor.
     */
    public MaMlItemInfo bindAppInfo(String packageName, String appName, int versionCode, String appDownUrl,
            String appIconUrl) {
        MethodRecorder.i(17254);
        appPackageName = packageName;
        this.appName = appName;
        appVersionCode = versionCode;
        appDownloadUrl = appDownUrl;
        this.appIconUrl = appIconUrl;
        MethodRecorder.o(17254);
        return this;
    }

    public MaMlItemInfo() {
        shouldWrap = true;
        itemType = 2;
    }

    /**
     * loadFromDB runs first to set the base fields and the local package fields, then the MaML
     * columns are copied from the entity, with gadgetId taken from appWidgetId. If no local
     * package is found, the local fields stay at their defaults but the copied columns are still
     * set.
     */
    public MaMlItemInfo(Context context, WidgetInfoEntity appWidgetInfoEntity) {
        shouldWrap = true;
        itemType = 2;
        loadFromDB(context, appWidgetInfoEntity);
        gadgetId = appWidgetInfoEntity.appWidgetId;
        maMlTag = appWidgetInfoEntity.maMlTag;
        productId = appWidgetInfoEntity.productId;
        versionCode = appWidgetInfoEntity.versionCode;
        mtzSizeInKb = appWidgetInfoEntity.mtzSizeInKb;
        maMlDownloadUrl = appWidgetInfoEntity.maMlDownloadUrl;
    }

    /**
     * Reads the fields after the base fields, in exactly the order writeToParcel writes them;
     * changing one side alone shifts every later value. maMlTagId is not read, so it is null after
     * unparcelling.
     */
    public MaMlItemInfo(Parcel source) {
        super(source);
        shouldWrap = true;
        itemType = 2;
        gadgetId = source.readInt();
        maMlTag = source.readString();
        productId = source.readString();
        versionCode = source.readInt();
        mtzSizeInKb = source.readLong();
        maMlDownloadUrl = source.readString();
        type = source.readString();
        // Parcel.readBoolean and writeBoolean require API 29 or later.
        isEditable = source.readBoolean();
        customEditUri = source.readString();
        resPath = source.readString();
        configPath = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodRecorder.i(17253);
        super.writeToParcel(dest, flags);
        dest.writeInt(gadgetId);
        dest.writeString(maMlTag);
        dest.writeString(productId);
        dest.writeInt(versionCode);
        dest.writeLong(mtzSizeInKb);
        dest.writeString(maMlDownloadUrl);
        dest.writeString(type);
        dest.writeBoolean(isEditable);
        dest.writeString(customEditUri);
        dest.writeString(resPath);
        dest.writeString(configPath);
        MethodRecorder.o(17253);
    }

    /**
     * Replaces the base widget id with gadgetId.
     */
    @Override
    public int getWidgetId() {
        MethodRecorder.i(17255);
        int i = gadgetId;
        MethodRecorder.o(17255);
        return i;
    }

    @NonNull
    public void cloneFrom(MaMlItemInfo source) {
        MethodRecorder.i(17261);
        super.cloneFrom(source);
        this.maMlTag = source.maMlTag;
        this.maMlTagId = source.maMlTagId;
        this.productId = source.productId;
        this.type = source.type;
        this.versionCode = source.versionCode;
        this.isEditable = source.isEditable;
        this.mtzSizeInKb = source.mtzSizeInKb;
        this.maMlDownloadUrl = source.maMlDownloadUrl;

        this.resPath = source.resPath;
        this.configPath = source.configPath;
        this.gadgetId = source.gadgetId;
        this.customEditUri = source.customEditUri;
        MethodRecorder.o(17261);
    }

    @Override
    public boolean equals(Object o) {
        MethodRecorder.i(17260);
        if (this == o) {
            MethodRecorder.o(17260);
            return true;
        }
        if (!(o instanceof MaMlItemInfo)) {
            MethodRecorder.o(17260);
            return false;
        }
        MaMlItemInfo that = (MaMlItemInfo) o;
        boolean equals = Objects.equals(productId, that.productId) && Objects.equals(type, that.type);
        MethodRecorder.o(17260);
        return equals;
    }

    @Override
    public void loadFromDB(Context context, WidgetInfoEntity entity) {
        MethodRecorder.i(17258);
        super.loadFromDB(context, entity);
        /* load tag info */
        type = MamlWidgetCompat.toSizeString(entity.spanX, entity.spanY);
        // Finds local MaML packages for this product, size and version; only the first match is
        // used.
        List<MamlWidget> mamlWidgetList = MaMlUtilsKt.findLocalInfos(context, entity.productId,
                entity.spanX, entity.spanY, entity.versionCode);
        // A missing local package is logged, and resPath, isEditable, customEditUri and maMlTagId
        // are left unchanged instead of failing the whole load.
        if (mamlWidgetList.isEmpty()) {
            Logger2.error(TAG, "loadFromDB : local maml info not found: " + entity);
            MethodRecorder.o(17258);
            return;
        }

        MamlWidget mamlWidget = mamlWidgetList.get(0);
        resPath = mamlWidget.getResPath();
        isEditable = mamlWidget.getEditable();
        customEditUri = mamlWidget.getCustomEditLink();

        // component1() is the first property of the Kotlin data class MamlWidget, and the tag key
        // derived from it is kept only in memory.
        maMlTagId = MamlWidgetCompat.getTypeTagKey(mamlWidget.component1());

        MethodRecorder.o(17258);
    }

    @Override
    public WidgetInfoEntity toDatabase(Context context) {
        MethodRecorder.i(17257);
        WidgetInfoEntity entity = super.toDatabase(context);
        entity.maMlTag = maMlTag;
        entity.productId = productId;
        entity.versionCode = versionCode;
        entity.mtzSizeInKb = mtzSizeInKb;
        entity.maMlDownloadUrl = maMlDownloadUrl;
        entity.appWidgetId = gadgetId;
        MethodRecorder.o(17257);
        return entity;
    }

    /**
     * Lets Android recreate items from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<MaMlItemInfo> CREATOR = new Parcelable.Creator<MaMlItemInfo>() {
        @Override
        public MaMlItemInfo createFromParcel(Parcel source) {
            MethodRecorder.i(17249);
            MaMlItemInfo info = new MaMlItemInfo(source);
            MethodRecorder.o(17249);
            return info;
        }

        @Override
        public MaMlItemInfo[] newArray(int size) {
            MethodRecorder.i(17250);
            MaMlItemInfo[] builder = new MaMlItemInfo[size];
            MethodRecorder.o(17250);
            return builder;
        }
    };

    @Override
    public String toString() {
        // Debug text covering position, MaML and app fields; configPath, customEditUri and
        // maMlDownloadUrl are left out.
        String result = RecorderUtils.newRecordedBuilder(17259, "MaMlItemInfo{") //
                .append("id=").append(id) //
                .append("stackId=").append(stackId) //
                .append(", cellX=").append(cellX) //
                .append(", cellY=").append(cellY) //
                .append(", spanX=").append(spanX) //
                .append(", spanY=").append(spanY) //
                .append(", maMlTag='").append(maMlTag).append('\'') //
                .append(", maMlTagId='").append(maMlTagId).append('\'') //
                .append(", productId='").append(productId).append('\'') //
                .append(", versionCode=").append(versionCode) //
                .append(", mtzSizeInKb=").append(mtzSizeInKb) //
                .append(", type='").append(type).append('\'') //
                .append(", isEditable=").append(isEditable) //
                .append(", resPath=").append(resPath) //
                .append(", gadgetId=").append(gadgetId) //
                .append(", title='").append(title).append('\'') //
                .append(", itemType=").append(itemType) //
                .append(", status=").append(status) //
                .append(", appName=").append(appName) //
                .append(", appPackageName=").append(appPackageName) //
                .append(", implUniqueCode=").append(implUniqueCode) //
                .append(", darkPreviewUrl=").append(darkPreviewUrl) //
                .append(", addSource=").append(addSource) //
                .append(", defaultSource=").append(defaultSource) //
                .append(", addWay=").append(addWay) //
                .append(", alias=").append(alias) //
                .append('}').toString();
        MethodRecorder.o(17259);
        return result;
    }
}
