package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stored portrait ad sizes per format, which AdDimensions reads. init() runs on every config
 * load and empties the sizes; a format with no stored size answers 0 (unknown).
 */
public class PreferenceState {

    private final Map<AdFormat, Integer> portraitHeights = new ConcurrentHashMap<>();
    private final Map<AdFormat, Integer> portraitWidths = new ConcurrentHashMap<>();

    public void init() {
        portraitHeights.clear();
        portraitWidths.clear();
    }

    public int getPortraitHeight(@NonNull AdFormat format) {
        Integer height = portraitHeights.get(format);
        return height != null ? height : 0;
    }

    public int getPortraitWidth(@NonNull AdFormat format) {
        Integer width = portraitWidths.get(format);
        return width != null ? width : 0;
    }
}
