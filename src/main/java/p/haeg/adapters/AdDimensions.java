/*
 * Holds an ad's height and width as ints that default to 0. The format-based constructor takes the
 * stats collector's portrait size for that format and swaps the two sides when the device is not
 * in portrait. The three-argument constructors start from those format values and then replace
 * either side with a value the caller supplies, but only when that value is positive.
 */
package p.haeg.adapters;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.MibeFen;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class AdDimensions {


    public int height;
    public int width;


    public AdDimensions(AdFormat type) {
        // With no context there is no configuration to read, so both sides stay 0.
        if (MibeFen.getContext() == null) {
            height = 0;
            width = 0;
            return;
        }
        // ORIENTATION_UNDEFINED is 0 and ORIENTATION_PORTRAIT is 1, so an undefined orientation
        // also takes the portrait branch.
        if (MibeFen.getContext().getResources().getConfiguration().orientation <= Configuration.ORIENTATION_PORTRAIT) {
            height = AdapterManager.defaultInstance().getStatsCollector().getPortraitHeight(type);
            width = AdapterManager.defaultInstance().getStatsCollector().getPortraitWidth(type);
        } else {
            // In landscape the portrait sides trade places: a portrait size of height 480 and
            // width 320 gives height 320 and width 480.
            height = AdapterManager.defaultInstance().getStatsCollector().getPortraitWidth(type);
            width = AdapterManager.defaultInstance().getStatsCollector().getPortraitHeight(type);
        }
    }

    public AdDimensions(@Nullable Integer height, @Nullable Integer width) {
        this.height = height != null ? height : 0;
        this.width = width != null ? width : 0;
    }

    public AdDimensions(@NonNull AdFormat format, @Nullable Object height, @Nullable Object width) {
        this(format);

        // Any non-Integer value, null included, on either side leaves both format defaults in
        // place.
        if (!(height instanceof Integer) || !(width instanceof Integer)) {
            return;
        }

        try {
            Integer cachedHeight = (Integer) height;
            // Zero or negative sizes are ignored, so that side keeps the value taken from the
            // format.
            if (cachedHeight > 0) {
                this.height = cachedHeight;
            }
            Integer cachedWidth = (Integer) width;
            if (cachedWidth > 0) {
                this.width = cachedWidth;
            }
        } catch (ClassCastException e) {
            SdkLogger.logException(e);
        }
    }

    public AdDimensions(@NonNull AdFormat format, @Nullable Integer height, @Nullable Integer width) {
        this(format);
        if (height != null && height > 0) {
            this.height = height;
        }
        if (width != null && width > 0) {
            this.width = width;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
