// Stand-in for Mintegral's CampaignEx (a loaded native campaign); no ads are served, so none is ever made.
package com.mbridge.msdk.foundation.entity;

public abstract class CampaignEx {
    public abstract String getCampaignUnitId();

    public abstract String getAdHtml();

    public abstract long getCreativeId();

    public abstract String getId();

    public abstract String getRequestId();
}
