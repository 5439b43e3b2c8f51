/*
 * Holds one placed widget or card: its grid cell and span, app and preview data, stack membership,
 * and how and where it was added. It moves through three forms. loadFromDB fills it from a
 * WidgetInfoEntity and toDatabase builds one back; writeToParcel and the Parcel constructor carry
 * it across a Parcel; cloneFrom copies it into a new unsaved item. addSource and addWay have no
 * columns of their own: they travel inside one intent-URI string in the entity's extension,
 * written by writeToExtension and read back by the two readers, which fall back on defaultSource.
 * After loading, alias, tags and expId come from the picker's cached track info, and cacheFailed
 * records a miss.
 */
package com.mi.globalminusscreen.widget.entity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.os.UserHandle;
import android.text.TextUtils;

import androidx.databinding.InfoParcelCreator;

import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.picker.repository.response.HomeTrackInfo;
import com.mi.globalminusscreen.picker.repository.response.Tags;

import logging.LogHelper;

import java.util.ArrayList;
import java.util.List;

import com.mi.globalminusscreen.utils.DebugLog;
import app.finder.UserProfileTracker;

public class ItemInfo implements Parcelable, Comparable<ItemInfo> {
    /**
     * Key names equal to the literal strings that the extension reader and writer use.
     */
    protected static final String ADD_SOURCE = "addSource";
    protected static final String ADD_WAY = "addWay";
    public static final Creator<ItemInfo> CREATOR = new InfoParcelCreator(21);
    /**
     * Values for defaultSource; readAddWayFromExtension gives DEFAULT_HOME and DEFAULT_ASSISTANT
     * their own add-way fallbacks.
     */
    public static final int DEFAULT_ASSISTANT = 2;
    public static final int DEFAULT_HOME = 1;
    public static final int DEFAULT_NONE = 0;
    /**
     * NO_ID and NO_POS mark an unset id or grid position; id, cellX and cellY start at -1.
     */
    public static final int NO_ID = -1;
    public static final int NO_POS = -1;
    /**
     * Values for status; a new item starts as STATUS_INSTALLED.
     */
    public static final int STATUS_INSTALLED = 1;
    public static final int STATUS_PRE_ADD = 3;
    public static final int STATUS_UNINSTALLED = 0;
    public static final int STATUS_UPGRADED = 2;
    /**
     * Persisted only inside the entity's extension string and not written to the parcel.
     */
    public int addSource;
    public boolean addAtFirstPosWhenAdd;
    public int addWay;
    public String alias;
    public String appDownloadUrl;
    public String appIconUrl;
    public String appIdentity;
    public String appName;
    public String appPackageName;
    public int appVersionCode;
    public boolean autoLocate = true;
    public Bitmap bitmap;
    /**
     * Set by loadFromDB when no cached track info exists for implUniqueCode; nothing in this class
     * clears it.
     */
    public boolean cacheFailed = false;
    /**
     * Recomputed from the span by updateCanDragFromHomeToPA; stays true until that is called.
     */
    public boolean canDragFromHomeToPA = true;
    /** Position of the dynamic zone card the item was added from; tracked with dynamicId. */
    public int cardPosition;
    public int cellX = -1;
    public int cellY = -1;
    public boolean cellPositionChanged;
    public String countLimitWarningToast;
    /**
     * One of the DEFAULT_ constants; picks the fallback add source and add way when the extension
     * lacks them.
     */
    public int defaultSource;
    public String darkPreviewUrl;
    /** The dynamic zone's id, set for items added from it; sent as "dynamic_id" when shown. */
    public String dynamicId;
    public String editUri;
    public String expId;
    /**
     * Database row id, or -1 before the item is saved; while it is -1, toDatabase leaves the
     * entity's id unset.
     */
    public long id = -1;
    public boolean isMIUIWidget;
    public boolean isRemoveFromUser;
    public boolean isReplaced = false;
    public int itemType;
    public String implUniqueCode;
    public String lightPreviewUrl;
    /**
     * Position within its stack; compareTo sorts on this.
     */
    public int orderInStack = -1;
    public int originWidgetId = -1;
    public int pickerOpenSource;
    public String recallInfo;
    public boolean shouldWrap;
    public boolean showAddAnimation;
    public boolean showAddSuccessToast;
    public boolean showCountWarningToast;
    public boolean skipLayoutAnimationWhenAdd;
    public int spanX = 1;
    public int spanY = 1;
    /**
     * -1 when the item is outside any stack; see isStackInnerCardItemInfo.
     */
    public int stackId = -1;
    public int stackSource = -1;
    public String stackDeleteWay;
    public int status = 1;
    /** The picker tab the item was added from; sent as "picker_tab" with the add event. */
    public String tab;
    public List<Tags> tags;
    public String title;
    public WidgetMovement movement;
    /**
     * Profile that owns the widget; the database stores it as the user manager's serial number for
     * that profile.
     */
    public UserHandle user;
    public String widgetAddToast;
    public Bundle widgetExtras;

    /**
     * Defaults the owning profile to the one this process runs as, so a fresh item belongs to the
     * current user.
     */
    public ItemInfo() {
        this.user = Process.myUserHandle();
    }

    /**
     * Orders items by orderInStack, ascending: comparing 1 with 3 gives -2, so the item at 1 sorts
     * first.
     */
    @Override
    public int compareTo(ItemInfo itemInfo) {
        return this.orderInStack - itemInfo.orderInStack;
    }

    /**
     * Returns the stored add source, or a fallback when the key is absent or holds 0: 999 if i,
     * the default source, is above 0, else 998. With defaultSource DEFAULT_HOME (1) and no key,
     * the result is 999.
     */
    public static int readAddSourceFromExtension(Intent intent, int i) {
        int intExtra = intent.getIntExtra("addSource", 0);
        if (intExtra == 0) {
            if (i > 0) {
                return 999;
            }
            return 998;
        }
        return intExtra;
    }

    /**
     * Returns the stored add way unless it is the 1000 default. In that case i picks a fallback: 1
     * gives 1011, 2 gives 1010, and any other value keeps 1000.
     */
    public static int readAddWayFromExtension(Intent intent, int i) {
        int intExtra = intent.getIntExtra("addWay", 1000);
        if (intExtra == 1000) {
            if (i == 1) {
                return 1011;
            }
            if (i == 2) {
                return 1010;
            }
            return intExtra;
        }
        return intExtra;
    }

    /**
     * Packs both values into an otherwise empty Intent so toDatabase can store them as one URI
     * string.
     */
    public static Intent writeToExtension(int i, int i2) {
        Intent intent = new Intent();
        intent.putExtra("addSource", i);
        intent.putExtra("addWay", i2);
        return intent;
    }

    /**
     * Copies placement, app, preview, tag and stack data but resets id to -1, so saving the copy
     * inserts a new row instead of overwriting the source's. tags is the same list object in both
     * items. Fields outside this list, such as originWidgetId, appIconUrl and the add-time flags,
     * keep this item's current values.
     */
    public void cloneFrom(ItemInfo itemInfo) {
        this.id = -1;
        this.cellX = itemInfo.cellX;
        this.cellY = itemInfo.cellY;
        this.spanX = itemInfo.spanX;
        this.spanY = itemInfo.spanY;
        this.lightPreviewUrl = itemInfo.lightPreviewUrl;
        this.darkPreviewUrl = itemInfo.darkPreviewUrl;
        this.title = itemInfo.title;
        this.appDownloadUrl = itemInfo.appDownloadUrl;
        this.editUri = itemInfo.editUri;
        this.itemType = itemInfo.itemType;
        this.status = itemInfo.status;
        this.isMIUIWidget = itemInfo.isMIUIWidget;
        this.user = itemInfo.user;
        this.appIdentity = itemInfo.appIdentity;
        this.appPackageName = itemInfo.appPackageName;
        this.appName = itemInfo.appName;
        this.appVersionCode = itemInfo.appVersionCode;
        this.implUniqueCode = itemInfo.implUniqueCode;
        this.alias = itemInfo.alias;
        this.tags = itemInfo.tags;
        this.recallInfo = itemInfo.recallInfo;
        this.defaultSource = itemInfo.defaultSource;
        this.addSource = itemInfo.addSource;
        this.addWay = itemInfo.addWay;
        this.pickerOpenSource = itemInfo.pickerOpenSource;
        this.stackId = itemInfo.stackId;
        this.stackSource = itemInfo.stackSource;
        this.orderInStack = itemInfo.orderInStack;
        this.expId = itemInfo.expId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Base items have no widget id and return -1.
     */
    public int getWidgetId() {
        return -1;
    }

    /**
     * Span as columns_rows; spanX 2 and spanY 1 give "2_1".
     */
    public String getWidgetSize() {
        return this.spanX + "_" + this.spanY;
    }

    /**
     * True for a card that sits inside a stack: stackId is set and itemType is not 4.
     */
    public boolean isStackInnerCardItemInfo() {
        return this.stackId != -1 && this.itemType != 4;
    }

    /**
     * Fills this item from a database row. Call it on a fresh item, because addSource and addWay
     * keep their current values when the row has no extension.
     */
    public void loadFromDB(Context context, WidgetInfoEntity widgetInfoEntity) {
        this.itemType = widgetInfoEntity.itemType;
        this.id = widgetInfoEntity.id;
        this.cellX = widgetInfoEntity.cellX;
        this.cellY = widgetInfoEntity.cellY;
        this.spanX = widgetInfoEntity.spanX;
        this.spanY = widgetInfoEntity.spanY;
        this.lightPreviewUrl = widgetInfoEntity.lightPreviewUrl;
        this.darkPreviewUrl = widgetInfoEntity.darkPreviewUrl;
        this.title = widgetInfoEntity.title;
        this.appDownloadUrl = widgetInfoEntity.appDownloadUrl;
        this.status = widgetInfoEntity.status;
        UserProfileTracker userManagerHelper = (UserProfileTracker) UserProfileTracker.lazyLoader.get(context);
        long serialNumber = widgetInfoEntity.user;
        // takes the helper's lock before reading its user manager
        synchronized (userManagerHelper) {
        }
        // Turns the stored serial number back into a UserHandle; toDatabase does the reverse.
        this.user = userManagerHelper.userManager.getUserForSerialNumber(serialNumber);
        this.appPackageName = widgetInfoEntity.appPackageName;
        this.appName = widgetInfoEntity.appName;
        this.appVersionCode = widgetInfoEntity.appVersionCode;
        this.appIconUrl = widgetInfoEntity.appIconUrl;
        this.originWidgetId = widgetInfoEntity.originWidgetId;
        this.implUniqueCode = widgetInfoEntity.implUniqueCode;
        this.defaultSource = widgetInfoEntity.defaultSource;
        this.stackId = widgetInfoEntity.stackId;
        this.orderInStack = widgetInfoEntity.orderInStack;
        this.stackSource = widgetInfoEntity.stackSource;
        String extension = widgetInfoEntity.extension;
        // The extension is an intent URI written by toDatabase. A parse failure is printed and
        // skipped, which leaves addSource and addWay as they were.
        if (!TextUtils.isEmpty(extension)) {
            try {
                readFromExtension(Intent.parseUri(extension, 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String implUniqueCode = widgetInfoEntity.implUniqueCode;
        // Picker-side data for this widget replaces alias, tags and expId only where the cache
        // holds a non-empty value.
        HomeTrackInfo info = PickerDataManager.getInstance().getHomeTrackInfo(implUniqueCode);
        if (info != null) {
            if (!TextUtils.isEmpty(info.alias)) {
                this.alias = info.alias;
            }
            if (info.tags != null && !info.tags.isEmpty()) {
                this.tags = info.tags;
            }
            if (!TextUtils.isEmpty(info.expId)) {
                this.expId = info.expId;
            }
            DebugLog.log("ItemInfo", "loadFromCache: alias=" + info.alias + ", tags=" + info.tags + ", expId=" + info.expId + ", implUniqueCode=" + implUniqueCode);
            return;
        }
        // Without cached info, alias, tags and expId stay as they were, and cacheFailed flags the
        // miss.
        this.cacheFailed = true;
        LogHelper.logConcat("loadFromCache failed: cache is null, implUniqueCode=", implUniqueCode, "ItemInfo");
    }

    /**
     * Both readers fall back on defaultSource, so loadFromDB sets that field before calling this.
     */
    public void readFromExtension(Intent intent) {
        this.addSource = readAddSourceFromExtension(intent, this.defaultSource);
        this.addWay = readAddWayFromExtension(intent, this.defaultSource);
    }

    /**
     * Builds a new entity row. id and originWidgetId are copied only when they are not -1, so an
     * unsaved item leaves the entity's own defaults in place.
     */
    public WidgetInfoEntity toDatabase(Context context) {
        WidgetInfoEntity widgetInfoEntity = new WidgetInfoEntity();
        long id = this.id;
        if (id != -1) {
            widgetInfoEntity.id = id;
        }
        int originWidgetId = this.originWidgetId;
        if (originWidgetId != -1) {
            widgetInfoEntity.originWidgetId = originWidgetId;
        }
        widgetInfoEntity.cellX = this.cellX;
        widgetInfoEntity.cellY = this.cellY;
        widgetInfoEntity.spanX = this.spanX;
        widgetInfoEntity.spanY = this.spanY;
        widgetInfoEntity.lightPreviewUrl = this.lightPreviewUrl;
        widgetInfoEntity.darkPreviewUrl = this.darkPreviewUrl;
        widgetInfoEntity.title = this.title;
        widgetInfoEntity.appDownloadUrl = this.appDownloadUrl;
        widgetInfoEntity.itemType = this.itemType;
        widgetInfoEntity.status = this.status;
        UserProfileTracker userManagerHelper = (UserProfileTracker) UserProfileTracker.lazyLoader.get(context);
        UserHandle userHandle = this.user;
        // A null user is stored as the current process's profile.
        if (userHandle == null) {
            userHandle = Process.myUserHandle();
        }
        // takes the helper's lock before reading its user manager
        synchronized (userManagerHelper) {
        }
        widgetInfoEntity.user = userManagerHelper.userManager.getSerialNumberForUser(userHandle);
        widgetInfoEntity.appPackageName = this.appPackageName;
        widgetInfoEntity.appName = this.appName;
        widgetInfoEntity.appVersionCode = this.appVersionCode;
        widgetInfoEntity.appIconUrl = this.appIconUrl;
        widgetInfoEntity.implUniqueCode = this.implUniqueCode;
        widgetInfoEntity.defaultSource = this.defaultSource;
        // Uses the same URI flag as parseUri in loadFromDB, so the string reads back into the same
        // extras.
        Intent writeToExtension = writeToExtension(this.addSource, this.addWay);
        if (writeToExtension != null) {
            widgetInfoEntity.extension = writeToExtension.toUri(1);
        }
        widgetInfoEntity.stackId = this.stackId;
        widgetInfoEntity.orderInStack = this.orderInStack;
        widgetInfoEntity.stackSource = this.stackSource;
        return widgetInfoEntity;
    }

    @Override
    public String toString() {
        // Log form with identity, tracking and stack fields; layout and app fields are left out.
        StringBuilder sb = new StringBuilder("ItemInfo{id=");
        sb.append(this.id);
        sb.append(", implUniqueCode='");
        sb.append(this.implUniqueCode);
        sb.append('\'');
        sb.append(", alias='");
        sb.append(this.alias);
        sb.append('\'');
        sb.append(", tags='");
        sb.append(this.tags);
        sb.append('\'');
        sb.append(", recallInfo='");
        sb.append(this.recallInfo);
        sb.append('\'');
        sb.append(", expId='");
        sb.append(this.expId);
        sb.append('\'');
        sb.append(", appIdentity='");
        sb.append(this.appIdentity);
        sb.append('\'');
        sb.append(", itemType=");
        sb.append(this.itemType);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", stackId=");
        return LogHelper.buildString(sb, this.stackId, '}');
    }

    /**
     * Clears the drag flag for the 1x2, 2x1 and 2x3 spans and sets it for every other span. For
     * example, spanX 2 with spanY 1 fails the second test and gives false, while 2x2 passes all
     * three tests and gives true.
     */
    public void updateCanDragFromHomeToPA() {
        int spanX = this.spanX;
        this.canDragFromHomeToPA = (spanX != 1 || this.spanY != 2) && (spanX != 2 || this.spanY != 1) && (spanX != 2 || this.spanY != 3);
    }

    /**
     * Write order must match the Parcel constructor field for field, so a new field goes in at the
     * same spot in both. Fields not written here, such as addSource, tab, bitmap and widgetExtras,
     * come back at their declared defaults.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeInt(this.originWidgetId);
        parcel.writeString(this.implUniqueCode);
        parcel.writeString(this.alias);
        parcel.writeList(this.tags);
        parcel.writeString(this.recallInfo);
        parcel.writeInt(this.cellX);
        parcel.writeInt(this.cellY);
        parcel.writeInt(this.spanX);
        parcel.writeInt(this.spanY);
        parcel.writeString(this.lightPreviewUrl);
        parcel.writeString(this.darkPreviewUrl);
        parcel.writeString(this.title);
        parcel.writeString(this.appDownloadUrl);
        parcel.writeString(this.editUri);
        parcel.writeInt(this.itemType);
        parcel.writeInt(this.status);
        parcel.writeParcelable(this.user, i);
        parcel.writeString(this.appIdentity);
        parcel.writeString(this.appPackageName);
        parcel.writeString(this.appName);
        parcel.writeInt(this.appVersionCode);
        parcel.writeString(this.appIconUrl);
        parcel.writeBoolean(this.skipLayoutAnimationWhenAdd);
        parcel.writeBoolean(this.autoLocate);
        parcel.writeBoolean(this.shouldWrap);
        parcel.writeInt(this.addWay);
        parcel.writeBoolean(this.showAddAnimation);
        parcel.writeBoolean(this.cellPositionChanged);
        parcel.writeBoolean(this.showCountWarningToast);
        parcel.writeString(this.countLimitWarningToast);
        parcel.writeBoolean(this.showAddSuccessToast);
        parcel.writeByte(this.addAtFirstPosWhenAdd ? (byte) 1 : 0);
        parcel.writeByte(this.isRemoveFromUser ? (byte) 1 : 0);
        parcel.writeInt(this.stackId);
        parcel.writeInt(this.stackSource);
        parcel.writeString(this.expId);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. The no-argument constructor is
     * not called, so user comes only from the parcel.
     */
    public ItemInfo(Parcel parcel) {
        this.id = parcel.readLong();
        this.originWidgetId = parcel.readInt();
        this.implUniqueCode = parcel.readString();
        this.alias = parcel.readString();
        // Tags are rebuilt with the Tags class loader.
        this.tags = parcel.readArrayList(Tags.class.getClassLoader());
        this.recallInfo = parcel.readString();
        this.cellX = parcel.readInt();
        this.cellY = parcel.readInt();
        this.spanX = parcel.readInt();
        this.spanY = parcel.readInt();
        this.lightPreviewUrl = parcel.readString();
        this.darkPreviewUrl = parcel.readString();
        this.title = parcel.readString();
        this.appDownloadUrl = parcel.readString();
        this.editUri = parcel.readString();
        this.itemType = parcel.readInt();
        this.status = parcel.readInt();
        this.user = (UserHandle) parcel.readParcelable(UserHandle.class.getClassLoader());
        this.appIdentity = parcel.readString();
        this.appPackageName = parcel.readString();
        this.appName = parcel.readString();
        this.appVersionCode = parcel.readInt();
        this.appIconUrl = parcel.readString();
        this.skipLayoutAnimationWhenAdd = parcel.readByte() != 0;
        this.autoLocate = parcel.readByte() != 0;
        this.shouldWrap = parcel.readByte() != 0;
        this.addWay = parcel.readInt();
        this.showAddAnimation = parcel.readByte() != 0;
        this.cellPositionChanged = parcel.readByte() != 0;
        this.showCountWarningToast = parcel.readByte() != 0;
        this.countLimitWarningToast = parcel.readString();
        this.showAddSuccessToast = parcel.readByte() != 0;
        this.addAtFirstPosWhenAdd = parcel.readByte() != 0;
        this.isRemoveFromUser = parcel.readByte() != 0;
        this.stackId = parcel.readInt();
        this.stackSource = parcel.readInt();
        this.expId = parcel.readString();
    }
}
