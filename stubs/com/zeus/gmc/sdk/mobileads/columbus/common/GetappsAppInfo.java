// Stand-in for the Columbus SDK's GetappsAppInfo bean: the app-store data of an app ad (rating, downloads, category,
// publisher, tags, screenshots and their downloaded files).
package com.zeus.gmc.sdk.mobileads.columbus.common;

import java.util.List;
import java.util.Map;

public class GetappsAppInfo {
    private String apkupdatetime;
    private String categoryname;
    private String downloadcount;
    private List<String> intltags;
    private String publishername;
    private String ratingscore;
    private String topkey;
    private List<String> screenshots;
    private Map<String,String> screenshotsMap;

    public String getApkupdatetime() {
        return apkupdatetime;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getDownloadcount() {
        return downloadcount;
    }

    public List<String> getIntltags() {
        return intltags;
    }

    public String getPublishername() {
        return publishername;
    }

    public String getRatingscore() {
        return ratingscore;
    }

    public String getTopkey() {
        return topkey;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    public Map<String,String> getScreenshotsMap() {
        return screenshotsMap;
    }

    public void setScreenshotsMap(Map<String,String> screenshotsMap) {
        this.screenshotsMap = screenshotsMap;
    }
}
