/*
 * Sends the game list GET request and records its outcome in preferences. fetchGameDocs appends
 * the game path to the newsfeed base URL and parses the reply as a DataBean. When a body comes
 * back, it stores the body as JSON together with the source mode, then returns its docs. A null
 * body or an exception returns null, but only a null body also records 0 for mint_games_is_api.
 */
package app.games;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;
import java.util.List;

import app.pelredex.PelreDexUtil;
import app.util4.Logger2;
import network.HttpUtils;
import network.NewsfeedConfig;

public final class PelreDexRequest extends NewsfeedConfig {
    /**
     * This field is not volatile; PelreDexRepository's constructor fills it under a lock on this
     * class.
     */
    public static PelreDexRequest instance;

    public static List fetchGameDocs(boolean useBrowser, HashMap hashMap) {
        MethodRecorder.i(12541);
        Logger2.debug("Widget-PelreDexRequest", "fetchAndGetDecryptedData:");
        try {
            String tag = HttpUtils.TAG;
            PelreDexInfo.DataBean body = (PelreDexInfo.DataBean) HttpUtils.get(NewsfeedConfig.newsfeedBaseUrl + "/newsfeed/doc/v1/game", hashMap, PelreDexInfo.DataBean.class);
            if (body != null) {
                MethodRecorder.i(12576);
                // PrefHelpers.putInt gets 1 for a body and 0 for a null body. It is not called when the request
                // throws.
                PrefHelpers.putInt("mint_games_is_api", 1);
                MethodRecorder.o(12576);
                PAApplication.getInstance();
                // The whole body is stored as JSON before the docs are returned. PelreDexCallback
                // stores "empty" through this same method on failure.
                PelreDexUtil.storePelreDexData(GsonUtil.toJson(body));
                MethodRecorder.i(12575);
                // Records which mode produced the stored data, matching the game_source value that
                // PelreDexRepository chose.
                PrefHelpers.putString("mint_games_source", useBrowser ? "browser" : "gamecenter");
                MethodRecorder.o(12575);
                // docs may be null even when body is not.
                List<PelreDexInfo.DataBean.DocsBean> docs = body.getDocs();
                MethodRecorder.o(12541);
                return docs;
            }
            MethodRecorder.i(12576);
            PrefHelpers.putInt("mint_games_is_api", 0);
            MethodRecorder.o(12576);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("Exception while performing fetchAndGetDecryptedData");
            Logger2.error("Widget-PelreDexRequest", sb.toString());
        }
        MethodRecorder.o(12541);
        return null;
    }
}
