package com.xiaomi.miglobaladsdk.internal.model;

/**
 * The ad space a report is about (AdReportHelper's events): its position (tag) id, the app key
 * (config id) and the platform (config bucket id) that the events send as "configBucketId".
 * The native ad manager builds it as its request info.
 */
public class AdSpaceInfo {
    protected String positionId;
    protected String appKey;
    protected String platform;
    protected String spaceName;
    protected String requestId;
    protected String packageName;
    protected int spaceType;

    public String getPositionId() {
        return positionId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSpaceType() {
        return spaceType;
    }
}
