/*
 * Rebuilds the shared slide-widget list from the "slide_deeplink" JSON array. It uses the fetched
 * remote value when that is present, non-empty and not "[]"; otherwise it falls back to the local
 * default under the same rules. If neither source yields a non-empty list, the list stays empty.
 */
package app.config2;

import android.text.TextUtils;

import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util4.Logger2;

public abstract class SlideWidgetLoader {
    /**
     * As a copy-on-write list, readers iterate a snapshot while a reload replaces its contents.
     */
    public static final CopyOnWriteArrayList slideWidgetList = new CopyOnWriteArrayList();

    public static void loadSlideWidgetList() {
        MethodRecorder.i(12698);
        // Clearing first drops stale entries when no source applies; a reader between this and
        // addAll sees an empty list.
        SlideWidgetLoader.slideWidgetList.clear();
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        MethodRecorder.i(12829);
        String remoteJson;
        List remote;
        // Prefer the fetched remote value, fall back to the default value.
        if (manager.hasRemoteValue("slide_deeplink")
                && !TextUtils.isEmpty(remoteJson = manager.remoteConfig.getString("slide_deeplink"))
                && !TextUtils.equals("[]", remoteJson)) {
            remote = GsonUtil.jsonToList(String.class, remoteJson);
            MethodRecorder.o(12829);
        } else if (RemoteConfigManager.hasLocalValue("slide_deeplink")) {
            String defaultJson = RemoteConfigManager.getLocalString("slide_deeplink");
            if (!TextUtils.isEmpty(defaultJson) && !TextUtils.equals("[]", defaultJson)) {
                remote = GsonUtil.jsonToList(String.class, defaultJson);
                MethodRecorder.o(12829);
            } else {
                // Each branch closes MethodRecorder 12829 before the shared add step below.
                MethodRecorder.o(12829);
                remote = null;
            }
        } else {
            MethodRecorder.o(12829);
            remote = null;
        }
        // A parse that yields null or an empty list leaves the cleared list empty.
        if (remote != null && !remote.isEmpty()) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("FirebaseSlideWidgetUtil", "update slideWidgetList" + remote);
            }
            SlideWidgetLoader.slideWidgetList.addAll(remote);
        }
        MethodRecorder.o(12698);
    }
}
