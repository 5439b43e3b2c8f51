/*
 * A search result in the finder that stores display text, media details, prices, images and intent
 * data as public fields. The no-arg constructor gives every field it declares a starting value.
 * The seven-argument constructor leaves those fields at Java defaults, which is why getTarget and
 * getUniqueString fall back to empty strings on null.
 */
package app.finder.bean;

import android.content.ComponentName;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.mi.selletec.common.bean.FinderEntity;

import app.finder.core.PackageHelper;

import java.util.regex.Pattern;

public class SearchResultEntity extends FinderEntity {

    /**
     * Values meant for scaleType and coverStyle; the no-arg constructor picks centerCrop and
     * normal.
     */
    public static final String SCALE_TYPE_CENTER_CROP = "centerCrop";
    public static final String SCALE_TYPE_CENTER_INSIDE = "centerInside";
    public static final String SCALE_TYPE_FIT_CENTER = "fitCenter";
    public static final String SCALE_TYPE_FIT_XY = "fitXY";
    public static final String COVER_STYLE_NORMAL = "normal";
    public static final String COVER_STYLE_WIDE = "wide";
    public static final String COVER_STYLE_NARROW = "narrow";
    public static final String COVER_STYLE_WIDE_SMALL = "wide_small";
    public String text2URL;
    public String shortcut;
    public String query;
    public String data;
    public String action;
    public String mimeType;
    public String dataId;
    public String text2;
    public String channelConfig;
    public String spinner;
    public String purchasePrice;
    public String rentalPrice;
    public String cardImage;
    public String extra;
    public String icon1;
    public String icon2;
    public String text1;
    public String scaleType;
    public String coverStyle;
    public long duration;
    public int videoHeight;
    public int videoWidth;
    public int productionYear;
    public int actionSupport;
    public float ratingScore;
    public boolean isLive;
    public Long id;
    public CharSequence text2OfCharSequence;
    public CharSequence text1OfCharSequence;

    @Override
    public void loadIcon(PackageHelper packageHelper) {
        if (packageHelper != null) {
            String t;
            if (title != null) {
                t = title.toString();
            } else {
                t = "";
            }
            packageHelper.startIntentAsUser(packageName, null, t, null);
        }
    }

    /**
     * Sets each field of this class to an empty string, zero, false or null, except coverStyle and
     * scaleType, which get their default constants.
     */
    public SearchResultEntity() {
        super(-1, "", "", "", 41, 0, null);
        id = 0L;
        text2OfCharSequence = null;
        text1OfCharSequence = null;
        text1 = "";
        text2 = "";
        text2URL = "";
        icon1 = "";
        icon2 = "";
        action = "";
        data = "";
        dataId = "";
        extra = "";
        query = "";
        shortcut = "";
        spinner = "";
        cardImage = "";
        duration = 0L;
        isLive = false;
        videoHeight = 0;
        videoWidth = 0;
        productionYear = 0;
        ratingScore = 0f;
        purchasePrice = "";
        rentalPrice = "";
        channelConfig = "";
        mimeType = "";
        actionSupport = 0;
        coverStyle = COVER_STYLE_NORMAL;
        scaleType = SCALE_TYPE_CENTER_CROP;
    }

    @Override
    public void loadIcon(PackageHelper packageHelper, String action) {
        if (packageHelper != null) {
            Intent launchIntent = new Intent();
            launchIntent.setComponent(new ComponentName(action, ""));
            String t;
            if (title != null) {
                t = title.toString();
            } else {
                t = "";
            }
            packageHelper.startIntentAsUser(action, launchIntent, t, null);
        }
    }

    /**
     * Returns true only if the whole sequence is ASCII digits, so "123" gives true and "12a" gives
     * false. An empty sequence also matches, because * allows zero digits. The pattern is compiled
     * on every call.
     */
    public static boolean isNumeric(CharSequence str) {
        if (!Pattern.compile("[0-9]*").matcher(str).matches()) {
            return false;
        }
        return true;
    }

    @Override
    @NonNull
    public String getTarget() {
        // Prefers the CharSequence form of text1, then text1, then an empty string, so the result
        // is never null.
        if (text1OfCharSequence != null) {
            return text1OfCharSequence.toString();
        }
        return text1 != null ? text1 : "";
    }

    @Override
    @NonNull
    public String getUniqueString() {
        // Empty when data is null, as it is after the seven-argument constructor.
        return data != null ? data : "";
    }

    @Override
    public String toString() {
        return "[text1:" + text1 + "," + "text2:" + text2 + "," + "data:" + data + "]";
    }

    /**
     * Forwards straight to the base, so fields declared here stay null, 0 or false instead of
     * taking the no-arg defaults.
     */
    public SearchResultEntity(int type, String packageName, CharSequence title, CharSequence subtitle, int category,
            int flags, ComponentName componentName) {
        super(type, packageName, title, subtitle, category, flags, componentName);
    }
}
