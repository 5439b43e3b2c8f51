/*
 * Room entity for a row of the settings table that also acts as a search match item: title, path,
 * resource and intent are stored columns, while the match score lives only in memory. The intent
 * string serves as both the unique key and the grouping key, so two beans with equal intents count
 * as the same item.
 */
package com.mi.selletec.settings.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.mi.selletec.common.annotation.KeepAll;
import com.mi.selletec.common.component.recall.MatchType;

import app.search.recall.MatchItem;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "settings")
@KeepAll
public class SettingsBean implements MatchItem {
    @PrimaryKey
    @NonNull
    public int id;
    @ColumnInfo
    public String title;
    @ColumnInfo
    public String path;
    @ColumnInfo
    public String resource;
    @ColumnInfo
    public String intent;

    /**
     * This is not a column, so every bean loaded from the table starts with a null score until
     * setMatchScore runs.
     */
    @Ignore
    public Double score;

    public SettingsBean(String title, String path, String resource, String intent) {
        this.title = title;
        this.path = path;
        this.resource = resource;
        this.intent = intent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    @NonNull
    @Override
    public String getGroupByString() {
        return getUniqueString();
    }

    @NonNull
    @Override
    public String getUniqueString() {
        return intent;
    }

    @NonNull
    @Override
    public String getMatchTitle() {
        return title;
    }

    @Override
    public double getMatchScore() {
        // This unboxes score, so setMatchScore must have run first; a bean whose score is still
        // null throws NullPointerException here.
        return score;
    }

    @Override
    public void setMatchScore(double score) {
        this.score = score;
    }

    @Override
    public void setMatchType(@NotNull MatchType matchType) {

    }

    @NotNull
    public MatchType getMatchType() {
        // This is fixed for every instance, and setMatchType leaves it unchanged.
        return MatchType.Algorithm;
    }
}
