// Stand-in for the Columbus ad SDK's video ad record (the parsed VAST document is not rebuilt): no
// video ad is served, so none is ever filled; it holds what the video controller reads.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

public class VideoAdInfo {
    private int durationSeconds;
    private String localVideoPath;
    private String videoUrl;
    private String mediaType;
    private int delayReportType;
    private int delayReportSeconds;

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public int getDelayReportType() {
        return delayReportType;
    }

    public int getDelayReportSeconds() {
        return delayReportSeconds;
    }
}
