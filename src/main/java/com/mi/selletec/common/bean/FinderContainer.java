/*
 * Titled group of FinderEntity elements tagged with an int container type whose values are listed
 * in Type. isEmpty replaces the IFinderEntity default of false, so an empty or missing element
 * list reports the group as empty.
 */
package com.mi.selletec.common.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Description: 数据容器
 */
public class FinderContainer implements IFinderEntity {

    public final CharSequence mTitle;
    /**
     * @see ContainerType
     */
    public final int mContainerType;
    /**
     * Stored by reference and may be null; isEmpty covers that case.
     */
    public final List<FinderEntity> mElements;

    public FinderContainer(final CharSequence title, @ContainerType int containerType, final List<FinderEntity> elements) {
        mTitle = title;
        mContainerType = containerType;
        mElements = elements;
    }

    @Override
    public boolean isEmpty() {
        // Null-safe: both a null list and a list of zero elements count as empty.
        return mElements == null || mElements.isEmpty();
    }

    /**
     * SOURCE-retention marker for int parameters meant to take Type codes; it declares no allowed
     * values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContainerType {
    }

    /**
     * Codes do not follow their name prefixes in range: ZERO_SHORTCUT is 12, but ZERO_ONLINE_APP
     * is 32, among the SEARCH codes.
     */
    public static final class Type {
        public static final int ZERO_APP = 11;
        public static final int ZERO_SHORTCUT = 12;
        public static final int ZERO_SHORTCUT_ICONADS = 13;

        public static final int SEARCH_APP = 21;
        public static final int SEARCH_SHORTCUT = 22;
        public static final int SEARCH_HERO_AD = 23;
        public static final int SEARCH_APP_STORE = 24;
        public static final int SEARCH_RELATED_AD = 25;
        public static final int SEARCH_MORE = 26;
        public static final int AUTO_SUGGESTION = 27;
        public static final int SEARCH_SEARCHABLE = 28;
        public static final int SEARCH_MMS = 29;
        public static final int SEARCH_SETTINGS = 30;
        public static final int SEARCH_MEDIA_FILE = 31;
        public static final int ZERO_ONLINE_APP = 32;
        public static final int ZERO_RECOMMEND_APP_AD = 33;
        public static final int ZERO_NATIVE_AD = 34;
        public static final int ZERO_ICON_AD = 35;
        public static final int ZERO_HISTORY = 36;
        public static final int ZERO_HOT_AD = 37;
        public static final int SEARCH_WIDGET_PRE = 38;
        public static final int SEARCH_SHOPPING_AD = 39;
        public static final int SEARCH_TOGGLES = 40;
    }

}
