/*
 * Builds the single NovelCache when the JVM first initialises this class. It seeds requestTime
 * from preferences with a default of 0, and pageNum with a default of 1.
 */
package app.widget.service;

import com.bumptech.glide.PrefHelpers;
import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class NovelCacheHolder {
    public static final NovelCache cache;

    static {
        NovelCache cache2 = new NovelCache();
        cache2.pageNum = 1;
        MethodRecorder.i(3644);
        long longPrefOrDefault = PrefHelpers.getLong("timestamp_novel_request_time", 0L);
        MethodRecorder.o(3644);
        cache2.requestTime = longPrefOrDefault;
        cache2.pageNum = PrefHelpers.getInt("novel_card_request_page_num", 1);
        cache = cache2;
    }

}
