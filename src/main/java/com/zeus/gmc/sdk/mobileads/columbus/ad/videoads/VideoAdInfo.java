/*
 * Holds one video ad built from a parsed VAST document, plus metadata that callers copy in
 * afterwards through setters. The constructor runs parseInLine, which reads only the first Ad's
 * InLine and hands its creatives to updateFromCreatives. That method takes duration, clicks and
 * the media file from linear creatives and passes every creative to parseCompanionAds, which fills
 * the small and large companion slots. loadLocalVideo can later replace the parsed size and
 * duration with values read from a cached file. serialize produces JSON text through
 * JsonSerializer, and toJson parses that text back into a JSONObject.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.IAdInfoEntity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.OMEntity;
import com.zeus.gmc.sdk.mobileads.columbus.common.JumpControl;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player.VideoUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vast.AdExtension;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vast.VastDocument;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vast.VastDocument.Ad;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vast.VastDocument.Ad.InLine;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vast.VastDocument.Ad.InLine.Creative;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vast.VastDocument.Ad.InLine.Creative.CompanionAds;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vast.VastDocument.Ad.InLine.Creative.Linear;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vast.VastDocument.Ad.InLine.Creative.Linear.MediaFile;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vast.VastDocument.Ad.InLine.Creative.Linear.VideoClicks;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vast.VastDocument.Ad.InLine.Extension;
import com.zeus.gmc.sdk.mobileads.columbus.internal.vast.VastDocument.Ad.InLine.Impression;
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.JsonSerializer;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.StringHelper;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IAdInfoEntity, so generic ad code reaches it through getId, getAdId, getUniqueId,
 * getEncodedExtension, serialize and toJson.
 */
public class VideoAdInfo implements IAdInfoEntity {

    private static final String TAG = "VideoAdInfo";

    /**
     * Set from the document title, or from the InLine title when the document title is empty.
     */
    private String title;// title of video ads
    private String videoTitle;
    private String adParameters;
    private String trackingUrl;
    /**
     * Parsing never fills this; only setAdId does.
     */
    private String adId;
    private String adSystem;
    private String landingUrl;
    /**
     * URL of the first media file in the last linear creative that has a non-empty media file
     * list.
     */
    private String videoUrl;
    private String mediaPath;
    /**
     * Filled only by loadLocalVideo and kept apart from videoUrl, which stays the remote URL.
     */
    private String localVideoPath;
    private String mediaType;
    private String description;
    private String surveyUrl;
    /**
     * Data value of the first InLine extension; getEncodedExtension returns it after
     * StringHelper.encode.
     */
    private String extensionValue;
    private String clickThroughUrl;
    /**
     * Taken from the linear creative's VideoClicks; clickThroughUrl below is filled only by its
     * setter.
     */
    private String clickThrough;
    /**
     * The four companion fields are filled only by parseCompanionAds and stay null when no
     * companion qualifies.
     */
    private String smallCompanionUrl;
    private String largeCompanionUrl;
    private String smallCompanionClickUrl;
    private String largeCompanionClickUrl;
    private String verificationUrl;
    private String companionText;
    private String sourceName;
    private String adServingId;
    private String formatType;
    private String adTagUri;
    private String uniqueId;
    private long createTime;

    /**
     * Returned by getId through getRawId; stays 0 until setId is called.
     */
    private long id = 0;
    private int width;
    private int height;
    private int skipTime;
    /**
     * Parsed from the linear duration, then possibly replaced by loadLocalVideo with the cached
     * file's length in whole seconds.
     */
    private int durationSeconds;
    private int sequence;
    private int playbackIndex;
    private int playCount;
    private int score;
    private int skipDelay;
    private int adPosition;
    private int adWeight;
    private int viewableTime;

    /**
     * Starting high means the first square companion shorter than 10000 always takes the small
     * slot; later ones must be shorter still.
     */
    private int smallestCompanionSize = 10000;
    /**
     * Starting at 10 means a square companion enters the large slot only if it is taller than 10.
     */
    private int largestCompanionSize = 10;

    /**
     * Created lazily by setCompanionWidth or setCompanionHeight; the getters report 0 while it is
     * null.
     */
    private Dimension companionSize;
    private List<OMEntity> omEntities;
    private List<AdExtension> adExtensions;
    private List<String> impressionUrls;
    private VideoClicks videoClicks;
    private MediaFile mediaFile;
    private JSONObject extras;

    // Copied from the native or interstitial ad record the VAST came with.
    private String advertiser;
    private String brand;
    private String buttonName;
    private long cacheTime;
    private String category;
    private List<String> clickMonitorUrls;
    private List<String> viewMonitorUrls;
    private String deeplink;
    private String dspId;
    private String dspName;
    private String ex;
    /**
     * Milliseconds on the System.currentTimeMillis clock; a value of 0 or less is treated as no
     * expiry.
     */
    private long expireTime;
    private String floatCardData;
    private String iconPath;
    private String imagePath;
    private JumpControl jumpControl;
    private int launchType;
    private String logoUrl;
    private String packageName;
    private String summary;
    private int targetType;

    /**
     * Scans companions in list order, and each iteration may overwrite earlier picks. A companion
     * whose width or height is null or not an integer throws NumberFormatException, is logged and
     * skipped, and the scan continues. Example: 300x300, 50x50, then 320x480. The first becomes
     * small (300 < 10000) and large (empty, 300 > 10, list size 3). The second replaces small (50
     * < 300) but can't take the filled large slot. The third is not square, so it overwrites
     * large.
     */
    private void parseCompanionAds(Creative creative) {
        if (creative != null && creative.companionAds != null && creative.companionAds.companions != null) {
            for (CompanionAds.Companion item : creative.companionAds.companions) {
                try {
                    int width = Integer.parseInt(item.width);
                    int height = Integer.parseInt(item.height);
                    // Square companions compete for the small slot by smallest height, and for an
                    // empty large slot.
                    if (width == height) {
                        if (height < smallestCompanionSize) {
                            smallCompanionUrl = item.resourceUrl;
                            smallCompanionClickUrl = item.clickUrl;
                            smallestCompanionSize = height;
                        }

                        // Only fills an empty large slot, and only when the list holds more than
                        // one companion, so a lone square companion sets only the small slot.
                        if (TextUtils.isEmpty(largeCompanionUrl)
                                && height > largestCompanionSize
                                && creative.companionAds.companions.size() > 1) {
                            largeCompanionUrl = item.resourceUrl;
                            largeCompanionClickUrl = item.clickUrl;
                            largestCompanionSize = height;
                        }
                    } else {
                        // A non-square companion always takes the large slot, so the last
                        // non-square one in the list wins.
                        largeCompanionUrl = item.resourceUrl;
                        largeCompanionClickUrl = item.clickUrl;
                    }

                    // The last companion with non-empty text sets companionText, whichever slot it
                    // took.
                    if (!TextUtils.isEmpty(item.text)) {
                        companionText = item.text;
                    }

                } catch (NumberFormatException e) {
                    MLog.e(TAG, "convert companion size had error");
                }
            }
        }
    }

    /**
     * Get the ad's weight.
     */
    public int getAdWeight() {
        return adWeight;
    }

    /**
     * Set the ad id.
     *
     * @param id the ad id
     */
    public void setAdId(String id) {
        this.adId = id;
    }

    /**
     * Set the playback index.
     *
     * @param index the playback index
     */
    public void setPlaybackIndex(int index) {
        this.playbackIndex = index;
    }

    /**
     * Set the ad unique id.
     *
     * @param id the unique id
     */
    public void setUniqueId(String id) {
        this.uniqueId = id;
    }

    /**
     * Set the sequence.
     *
     * @param sequence the sequence
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Set source name.
     *
     * @param name source name
     */
    public void setSourceName(String name) {
        this.sourceName = name;
    }

    /**
     * Set the format type.
     *
     * @param formatType type of this ad
     */
    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    /**
     * Set play count.
     *
     * @param count times being played
     */
    public void setPlayCount(int count) {
        this.playCount = count;
    }

    /**
     * Set the score.
     *
     * @param score ad score
     */
    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Set the skip time.
     *
     * @param time the skip time
     */
    public void setSkipTime(int time) {
        this.skipTime = time;
    }

    /**
     * Set the ad position.
     *
     * @param position the position
     */
    public void setAdPosition(int position) {
        this.adPosition = position;
    }

    /**
     * Set the ad weight.
     *
     * @param weight the weight
     */
    public void setAdWeight(int weight) {
        this.adWeight = weight;
    }

    /**
     * Set viewable time.
     *
     * @param seconds the viewable time
     */
    public void setViewableTime(int seconds) {
        this.viewableTime = seconds;
    }

    /**
     * Set its media path.
     *
     * @param path media path
     */
    public void setMediaPath(String path) {
        this.mediaPath = path;
    }

    /**
     * Reads height, width and duration (milliseconds) from the file at localPath through
     * VideoUtils. Each value replaces the VAST-parsed one only if it is usable, so a file that
     * can't be read keeps the parsed values.
     */
    public void loadLocalVideo(String localPath) {
        localVideoPath = localPath;

        // Calculate and set the size of this ad.
        int ht = VideoUtils.getVideoHeight(localPath);
        int wt = VideoUtils.getVideoWidth(localPath);
        int tt = VideoUtils.getVideoDuration(localPath);
        // Integer division truncates: 15999 ms gives 15 s, and anything under 1000 ms gives 0,
        // which the check below leaves unapplied.
        int tts = tt / 1000;
        String traceInfo = new StringBuilder()
                .append("LocalVideo: height = ").append(ht)
                .append("  width = ").append(wt)
                .append("  totalTime = ").append(tts).append("s").toString();
        MLog.d(TAG, traceInfo);
        // Width and height are replaced together, and only when both are non-zero, so a half-read
        // result can't mix file and VAST dimensions.
        if (ht != 0 && wt != 0) {
            height = ht;
            width = wt;
        }
        if (tts != 0) {
            durationSeconds = tts;
        }
    }

    /**
     * Either companion setter may run first, because both create the Dimension on demand and each
     * writes only its own half.
     */
    public void setCompanionWidth(int width) {
        if (this.companionSize == null) {
            this.companionSize = new Dimension();
        }
        // The return value of setFirst is not used here.
        Dimension.setFirst(this.companionSize, width);
    }

    /**
     * Set landing url.
     *
     * @param url target url
     */
    public void setLandingUrl(String url) {
        this.landingUrl = url;
    }

    /**
     * Get description.
     *
     * @return description about this ad
     */
    public String getDescription() {
        return this.description;
    }

    public void setClickThroughUrl(String url) {
        this.clickThroughUrl = url;
    }

    /**
     * Get tracking url.
     */
    public String getTrackingUrl() {
        return this.trackingUrl;
    }

    public void setSkipDelay(int delay) {
        this.skipDelay = delay;
    }

    public void setAdTagUri(String uri) {
        this.adTagUri = uri;
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    public void setVerificationUrl(String verificationUrl) {
        this.verificationUrl = verificationUrl;
    }

    /**
     * Encodes the raw value returned by getExtensionValue, so a later setExtensionValue changes
     * this result too.
     */
    @Override
    public String getEncodedExtension() {
        return StringHelper.encode(getExtensionValue());
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setClickThrough(String url) {
        this.clickThrough = url;
    }

    public String getAdSystem() {
        return this.adSystem;
    }

    public void setCompanionHeight(int height) {
        if (this.companionSize == null) {
            this.companionSize = new Dimension();
        }
        Dimension.setSecond(this.companionSize, height);
    }

    public String getAdServingId() {
        return adServingId;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtensionValue(String value) {
        this.extensionValue = value;
    }

    public void setAdParameters(String params) {
        this.adParameters = params;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Each non-null linear creative overwrites duration, adExtensions and videoClicks, so the last
     * linear creative wins for those. clickThrough changes only when that creative has
     * VideoClicks. The media fields change only when its media list is non-empty, so an earlier
     * creative's media can survive. Any exception stops the loop but keeps the fields already
     * written.
     */
    private void updateFromCreatives(List<Creative> creatives) {
        if (creatives == null) {
            MLog.d(TAG, "creativeList is null in updateInLineCreative, return");
            return;
        }
        try {
            for (Creative creative : creatives) {
                MLog.d(TAG, "creative != null");
                if (creative == null) {
                    continue;
                }
                Linear linear = creative.linear;
                if (linear != null) {
                    MLog.d(TAG, "linear != null");
                    // Overwritten for every linear creative, even if a later one has no media
                    // file.
                    durationSeconds = VideoUtils.parseDuration(linear.duration);
                    adExtensions = linear.extensions;
                    videoClicks = linear.videoClicks;
                    if (videoClicks != null) {
                        clickThrough = videoClicks.clickThrough;
                    }

                    List<MediaFile> mediaFiles = linear.mediaFiles;
                    if (mediaFiles != null && mediaFiles.size() > 0) {
                        MLog.d(TAG, "mediaFiles != null");
                        // Only the first media file is used; the others in the list are ignored.
                        mediaFile = mediaFiles.get(0);
                        videoUrl = mediaFile.url;
                        mediaType = mediaFile.type;
                        height = mediaFile.height;
                        width = mediaFile.width;
                        MLog.d(TAG, "VideoUrl: " + videoUrl);
                    }
                }

                // Runs for every non-null creative, linear or not, and the companion size
                // thresholds carry over from one creative to the next.
                parseCompanionAds(creative);
            }
        } catch (Exception e) {
            MLog.e(TAG, "update updateInLineCreative exception: ", e);
        }
    }

    /**
     * Only ads.get(0) is read; further ads in the document are ignored. A null document, an empty
     * ad list or an ad without InLine leaves every VAST field at its default. The document title
     * is read even when there is no InLine.
     */
    private void parseInLine(VastDocument document) {
        if (document == null) {
            return;
        }
        this.title = document.title;
        InLine inLine = null;
        if (document.ads != null && document.ads.size() > 0) {
            Ad ad = document.ads.get(0);
            if (ad != null) {
                inLine = ad.inLine;
            }
        }
        if (inLine != null) {
            MLog.d(TAG, "inLine != null");
            if (TextUtils.isEmpty(this.title)) {
                this.title = inLine.title;
            }
            if (inLine.tracking != null) {
                this.trackingUrl = inLine.tracking.url;
            }
            this.adSystem = inLine.adSystem;
            this.description = inLine.description;
            this.surveyUrl = inLine.survey;
            if (inLine.impressions != null && inLine.impressions.size() > 0) {
                // The list is created only when at least one impression exists, so
                // getImpressionUrls returns null for a VAST without impressions. Null entries are
                // skipped, but a null url inside an entry is still added.
                this.impressionUrls = new ArrayList<>();
                for (Impression impression : inLine.impressions) {
                    if (impression != null) {
                        this.impressionUrls.add(impression.url);
                    }
                }
            }
            if (inLine.extensions != null && inLine.extensions.size() > 0) {
                // Only the first extension's data value is kept.
                Extension extension = inLine.extensions.get(0);
                if (extension.data != null) {
                    this.extensionValue = extension.data.value;
                }
            }
            updateFromCreatives(inLine.creatives);
        }
    }

    public void setOmEntities(List<OMEntity> omEntities) {
        this.omEntities = omEntities;
    }

    @Override
    public String getUniqueId() {
        return this.uniqueId;
    }

    public void setAdServingId(String adServingId) {
        this.adServingId = adServingId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setCompanionSize(Dimension companionSize) {
        this.companionSize = companionSize;
    }

    /**
     * Field initializers, including the companion size thresholds, run before this body, so
     * parsing starts from those thresholds.
     */
    public VideoAdInfo(VastDocument document) {
        parseInLine(document);
    }

    /**
     * Get video title.
     *
     * @return video title
     */
    public String getVideoTitle() {
        return videoTitle;
    }

    /**
     * Get companion height.
     *
     * @return height of companion, 0 if not set
     */
    public int getCompanionHeight() {
        // Height is the second half of the Dimension, as written by setCompanionHeight.
        return companionSize == null ? 0 : companionSize.getSecond();
    }

    public String getSmallCompanionUrl() {
        return smallCompanionUrl;
    }

    /**
     * Get skip time.
     */
    public int getSkipTime() {
        return skipTime;
    }

    /**
     * Get ad position.
     *
     * @ref setAdPosition()
     */
    public int getAdPosition() {
        return adPosition;
    }

    public String getSmallCompanionClickUrl() {
        return smallCompanionClickUrl;
    }

    public String getLargeCompanionUrl() {
        return largeCompanionUrl;
    }

    /**
     * Get mediaPath.
     *
     * @ref setMediaPath()
     */
    public String getMediaPath() {
        return mediaPath;
    }

    public int getSkipDelay() {
        return skipDelay;
    }

    public String getTitle() {
        return title;
    }

    public String getExtensionValue() {
        return extensionValue;
    }

    /**
     * Get viewable time.
     *
     * @ref setViewableTime()
     */
    public int getViewableTime() {
        return viewableTime;
    }

    public String getFormatType() {
        return formatType;
    }

    public long getRawId() {
        return this.id;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    /**
     * Get ad's score.
     *
     * @ref setScore()
     */
    public int getScore() {
        return score;
    }

    public String getLargeCompanionClickUrl() {
        return largeCompanionClickUrl;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * Get duration.
     *
     * @return the duration in seconds
     */
    public int getDurationSeconds() {
        return durationSeconds;
    }

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Passed to JsonSerializer by serialize and used in the toJson error message.
     */
    public String getClassName() {
        return "VideoAdInfo";
    }

    public String getAdParameters() {
        return adParameters;
    }

    public int getPlaybackIndex() {
        return playbackIndex;
    }

    public String getMediaType() {
        return mediaType;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Get landing page Url of this ad.
     */
    public String getLandingUrl() {
        return landingUrl;
    }

    /**
     * Get companion width.
     *
     * @return width of companion, 0 if not set
     */
    public int getCompanionWidth() {
        // Width is the first half of the Dimension, as written by setCompanionWidth.
        return companionSize == null ? 0 : companionSize.getFirst();
    }

    public List<AdExtension> getAdExtensions() {
        return adExtensions;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public String getVerificationUrl() {
        return verificationUrl;
    }

    public int getPlayCount() {
        return playCount;
    }

    public List<OMEntity> getOmEntities() {
        return omEntities;
    }

    /**
     * Get its height.
     */
    public int getHeight() {
        return height;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Always false for this type, whatever was parsed or cached.
     */
    public boolean isPlayable() {
        return false;
    }

    public String getAdTagUri() {
        return adTagUri;
    }

    public int getWidth() {
        return width;
    }

    public String getCompanionText() {
        return companionText;
    }

    /**
     * Satisfies IAdInfoEntity by returning the raw id, 0 unless setId ran.
     */
    @Override
    public long getId() {
        return this.getRawId();
    }

    @Override
    public String serialize() {
        // Builds JSON text from this object through JsonSerializer, passing getClassName().
        return JsonSerializer.toJsonString(this, getClassName());
    }

    @Override
    public JSONObject toJson() {
        // Parses the text from serialize. A JSONException is turned into an unchecked
        // RuntimeException carrying the text, so callers need no catch.
        try {
            return new JSONObject(this.serialize());
        } catch (JSONException e) {
            throw new RuntimeException("should NEVER happen, " + getClassName() + ": " + this.serialize(), e);
        }
    }

    public void setAdSystem(String adSystem) {
        this.adSystem = adSystem;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public void setClickMonitorUrls(List<String> clickMonitorUrls) {
        this.clickMonitorUrls = clickMonitorUrls;
    }

    public void setViewMonitorUrls(List<String> viewMonitorUrls) {
        this.viewMonitorUrls = viewMonitorUrls;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDspId(String dspId) {
        this.dspId = dspId;
    }

    public void setDspName(String dspName) {
        this.dspName = dspName;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public void setFloatCardData(String floatCardData) {
        this.floatCardData = floatCardData;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public JumpControl getJumpControl() {
        return jumpControl;
    }

    public void setJumpControl(JumpControl jumpControl) {
        this.jumpControl = jumpControl;
    }

    public int getLaunchType() {
        return launchType;
    }

    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    /**
     * Whether the ad record's expire time (ms) has passed; a record without one never expires.
     */
    public boolean isExpired() {
        // Strict comparison: at exactly expireTime the ad still counts as valid. Example:
        // expireTime 5000 with a clock of 5001 gives true, and expireTime 0 always gives false.
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }

    /**
     * Plain pair of ints; VideoAdInfo stores companion width in first and height in second.
     */
    public static class Dimension {

        private int first;
        private int second;

        public int getSecond() {
            return second;
        }

        public int getFirst() {
            return first;
        }

        /**
         * Static setters take the target instance and return the value written; the caller must
         * pass a non-null instance.
         */
        public static int setFirst(Dimension size, int width) {
            size.first = width;
            return width;
        }

        public static int setSecond(Dimension size, int height) {
            size.second = height;
            return height;
        }
    }
}
