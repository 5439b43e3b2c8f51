/*
 * Makes an AI widget entity take on the full state of a plain widget entity by copying every field
 * into itself.
 */
package com.mi.globalminusscreen.database.entity;

import androidx.room.Entity;

import com.miui.ixnefen.block.core.MethodRecorder;

@Entity
public class WidgetInfoAIEntity extends WidgetInfoEntity {

    /**
     * Copies each of the thirty fields WidgetInfoEntity declares, id included, so the result keeps
     * the source's primary key. Strings and other references are shared rather than cloned, and a
     * null argument throws NullPointerException. Returning this lets a call such as new
     * WidgetInfoAIEntity().switchToWidgetInfoEntity(e) be used as a value directly.
     */
    public WidgetInfoAIEntity switchToWidgetInfoEntity(WidgetInfoEntity entity) {
        MethodRecorder.i(10101);
        this.id = entity.id;
        this.originWidgetId = entity.originWidgetId;
        this.implUniqueCode = entity.implUniqueCode;
        this.cellX = entity.cellX;
        this.cellY = entity.cellY;
        this.spanX = entity.spanX;
        this.spanY = entity.spanY;
        this.lightPreviewUrl = entity.lightPreviewUrl;
        this.darkPreviewUrl = entity.darkPreviewUrl;
        this.title = entity.title;
        this.appDownloadUrl = entity.appDownloadUrl;
        this.itemType = entity.itemType;
        this.status = entity.status;
        this.user = entity.user;
        this.appPackageName = entity.appPackageName;
        this.appName = entity.appName;
        this.appVersionCode = entity.appVersionCode;
        this.appIconUrl = entity.appIconUrl;
        this.appWidgetId = entity.appWidgetId;
        this.provider = entity.provider;
        this.maMlTag = entity.maMlTag;
        this.productId = entity.productId;
        this.versionCode = entity.versionCode;
        this.mtzSizeInKb = entity.mtzSizeInKb;
        this.maMlDownloadUrl = entity.maMlDownloadUrl;
        this.extension = entity.extension;
        this.stackId = entity.stackId;
        this.orderInStack = entity.orderInStack;
        this.stackSource = entity.stackSource;
        this.defaultSource = entity.defaultSource;
        MethodRecorder.o(10101);
        return this;
    }
}
