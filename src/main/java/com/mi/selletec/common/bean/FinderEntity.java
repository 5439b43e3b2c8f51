/*
 * Abstract base for result items, implementing ISort. It holds identity, display, match and ad
 * fields. getTarget exposes the title and getUniqueString the package name, each as "" when null.
 * loadIcon, open and trackImpressions are empty hooks that subclasses such as AppEntity and
 * ShortcutEntity override. adState 0 marks a non-ad item.
 */
package com.mi.selletec.common.bean;

import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.mi.selletec.common.component.recall.MatchType;

import app.finder.core.AdClickListener;
import app.finder.core.PackageHelper;

import java.util.List;

public abstract class FinderEntity implements ISort {
    public final CharSequence description;
    public final int _id;
    public final int type;
    public String packageName;
    public CharSequence title;
    public CharSequence spanTitle;
    public final ComponentName componentName;
    public MatchType matchType;
    public final int adState;
    public int source;
    public int adPos;

    public FinderEntity(final int _id,
                        String packageName,
                        final CharSequence title,
                        CharSequence description,
                        final int type,
                        final int adState,
                        final ComponentName componentName) {
        // Every entity starts with the Algorithm match type and adPos -1; callers may change both
        // later.
        this.matchType = MatchType.Algorithm;
        this._id = _id;
        this.packageName = packageName;
        this.title = title;
        this.description = description;
        this.type = type;
        this.adState = adState;
        this.componentName = componentName;
        adPos = -1;
    }

    public FinderEntity(final int _id,
                        String packageName,
                        final CharSequence title,
                        CharSequence description,
                        final int type,
                        final int adState,
                        final ComponentName componentName,
                        int adIntent) {
        this(_id, packageName, title, description, type, adState, componentName);
        // The eighth argument is stored as adPos despite its parameter name.
        this.adPos = adIntent;
    }

    @Override
    public MatchType getMatchType() {
        return matchType;
    }

    /**
     * Empty by default; subclasses that can supply an icon override it.
     */
    public void loadIcon(PackageHelper packageHelper) {
    }

    public void open(Context context) {
    }

    @Override
    @NonNull
    public String getTarget() {
        // Never returns null, so ISort users can match on the text directly.
        return title == null ? "" : title.toString();
    }

    @Override
    @NonNull
    public String getUniqueString() {
        // Subclasses build on this value; ShortcutEntity appends its shortcut id.
        return packageName == null ? "" : packageName;
    }

    @Override
    public String toString() {
        return "FinderEntity{" +
                "_id=" + _id +
                ", packageName='" + packageName + '\'' +
                ", name='" + title + '\'' +
                ", description='" + description + '\'' +
                ", type=" + type +
                ", source=" + source +
                ", adState=" + adState +
                '}';
    }

    public boolean isAd() {
        // Any non-zero state counts as an ad, for example both 1 and 2.
        return adState != 0;
    }

    public boolean isNeedNotDownload() {
        // True only for adState 0 or 1; a value such as 2 yields false.
        return adState == 1 || adState == 0;
    }

    /**
     * No-op hooks; subclasses that report ad impressions override them.
     */
    public void trackImpressions(View view, AdClickListener adClickListener) {
    }

    public void trackImpressions(View view, List<View> clickableViews, AdClickListener adClickListener) {
    }

    public void loadIcon(PackageHelper packageHelper, String shortcut) {

    }
}
