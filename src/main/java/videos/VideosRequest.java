/*
 * Loads video docs from the newsfeed list endpoint and renders the video card priority config as
 * text. fetchVideoDocs serializes the fetched response back to JSON and reparses it through
 * VideoWidgetHelper. It saves non-empty results under the service type and source, then returns
 * their docs. A missing response, empty docs or an exception gives null. getVideoPriorityInfo
 * builds one semicolon-separated record per config item and checks installed packages where the
 * item asks for it.
 */
package videos;

import android.text.TextUtils;

import app.util4.Logger2;
import app.widget.RecorderUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.module.model.VideoCardPriorityConfig;
import com.mi.globalminusscreen.module.model.VideoCardPriorityDataItem;
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems;
import com.mi.globalminusscreen.service.videos.util.VideoStyleHelper;
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;

import java.util.HashMap;
import java.util.List;

import network.HttpUtils;
import network.NewsfeedConfig;

public final class VideosRequest extends NewsfeedConfig {
    /**
     * Assigned under the VideosRequest class lock when VideosHolder is constructed.
     */
    public static VideosRequest instance;
    public final android.content.Context context = PAApplication.getInstance();

    public static List<ServerVideoItems.DocsBean> fetchVideoDocs(HashMap<String, String> hashMap, int serviceType) {
        Logger2.debug("Widget-VideosRequest", "fetchAndGetDecryptedData:");
        List<ServerVideoItems.DocsBean> docList = null;

        try {
            String sn = HttpUtils.brsKey;
            // newsfeedBaseUrl comes from the NewsfeedConfig parent; the given map is passed
            // through to the GET call unchanged.
            ServerVideoItems videoItems = (ServerVideoItems) HttpUtils.get(newsfeedBaseUrl + "/newsfeed/doc/v3/list", hashMap, ServerVideoItems.class);
            if (videoItems != null) {
                Logger2.debug("Widget-VideosRequest", "match api success: " + videoItems.getSource());
                String jsonStr = GsonUtil.toJson(videoItems);
                Logger2.debug("Widget-VideosRequest", "fetchAndGetDecryptedData: jsonStr = " + jsonStr);

                // The JSON round trip runs the response through the helper's own parsing, and the
                // copy that gets saved is this reparsed result, not the raw response.
                ServerVideoItems videoResponse = VideoWidgetHelper.getInstance().parseServerData(jsonStr);
                // An empty doc list is handled like a failure: nothing is saved and null is
                // returned.
                if (videoResponse != null && !VideoWidgetHelper.isCollectionEmpty(videoResponse.getDocs())) {
                    VideoWidgetHelper.getInstance().saveVideosData(serviceType, videoResponse.getSource(), GsonUtil.toJson(videoResponse));

                    return videoResponse.getDocs();
                }
            }

            return null;
        } catch (Exception e) {
            Logger2.error("Widget-VideosRequest", "Exception while performing fetchAndGetDecryptedData");
            return docList;
        }
    }

    public static String getVideoPriorityInfo() {
        HashMap<Integer, Integer> priorityMap = VideoStyleHelper.INSTANCE.getStyleMap();
        VideoCardPriorityConfig priorityConfig = VideoStyleHelper.priorityConfig;
        List<VideoCardPriorityDataItem> dataItems = priorityConfig != null ? priorityConfig.getData() : null;
        // Example: item A with isCheckPkg 1 and none of its packages installed, then item B with
        // isCheckPkg 0, gives
        // name:A|isCheckPkg:1|scale:s1|isInstall:0;name:B|isCheckPkg:0|scale:s2|isInstall:1. A
        // null or empty config gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (dataItems != null && !dataItems.isEmpty()) {
            // Each item is compared to this one by identity to decide the separator, so no
            // semicolon follows it.
            VideoCardPriorityDataItem lastItem = (VideoCardPriorityDataItem) RecorderUtils.getFromEnd(1, dataItems);
            for (VideoCardPriorityDataItem dataItem : dataItems) {
                sb.append("name:").append(dataItem.getName())
                        .append("|isCheckPkg:").append(dataItem.isCheckPkg())
                        .append("|scale:").append(dataItem.getScale());
                boolean hasInstall = false;
                // Packages are checked only when isCheckPkg is 1 and pkg is non-empty; names are
                // split on semicolons and trimmed, and one installed name is enough. Items that
                // are not checked report isInstall 1.
                if (dataItem.isCheckPkg() == 1 && !TextUtils.isEmpty(dataItem.getPkg())) {
                    String[] pkgArray = dataItem.getPkg().split(";");
                    for (String pkg : pkgArray) {
                        if (AppUtils.isAppInstalled(PAApplication.getInstance(), pkg.trim(), false)) {
                            hasInstall = true;
                            break;
                        }
                    }
                    sb.append("|isInstall:").append(hasInstall ? 1 : 0);
                } else {
                    sb.append("|isInstall:").append(1);
                }
                if (dataItem != lastItem) {
                    sb.append(";");
                }
            }
        }
        return sb.toString();
    }

}
