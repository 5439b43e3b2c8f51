/*
 * Holds six public string fields describing one video, with no accessors or checks.
 */
package com.mi.globalminusscreen.service.videos.data;

public class VideoItem {
    public String videoId;
    public String title;
    public String thumbnail;
    public String owner;
    public String time;
    public String publisherThumbnail;
}
