/*
 * Exposes one process-wide NovelCache, which NovelCacheHolder builds the first time that class is
 * touched. It also offers a static reader that parses the novel list stored as JSON under the
 * "novel_data" preference. pageNum and requestTime hold request paging state restored from
 * preferences.
 */
package app.widget.service;

import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.service.novel.bean.NovelsBean;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

public final class NovelCache {
    public int pageNum;
    public long requestTime;

    public static final NovelCache getInstance() {
        MethodRecorder.i(3652);
        MethodRecorder.i(3653);
        NovelCache holderCache = NovelCacheHolder.cache;
        MethodRecorder.i(3638);
        MethodRecorder.o(3638);
        NovelCache instance = NovelCacheHolder.cache;
        MethodRecorder.o(3653);
        MethodRecorder.o(3652);
        return instance;
    }

    public static ArrayList getCachedNovels() {
        MethodRecorder.i(3642);
        ArrayList arrayList = null;
        String stringPrefOrDefault = PrefHelpers.getString("novel_data", "");
        // The reader returns null rather than an empty list when nothing is stored or the stored
        // string is empty, so callers must check for null.
        if (!TextUtils.isEmpty(stringPrefOrDefault)) {
            arrayList = GsonUtil.jsonToList(NovelsBean.class, stringPrefOrDefault);
        }
        MethodRecorder.o(3642);
        return arrayList;
    }
}
