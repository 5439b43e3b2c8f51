// Stand-in for myTarget's VideoData (a video asset: its URL, read by the ad-quality code).
package com.my.target.common.models;

public class VideoData {
    private String url;

    public String getUrl() {
        return url;
    }
}
