// Stand-in for InMobi's AdMetaInfo (a loaded ad's creative id and bid info); no ads are served, so none is ever made.
package com.inmobi.ads;

import org.json.JSONObject;

public abstract class AdMetaInfo {
    public abstract String getCreativeID();

    public abstract JSONObject getBidInfo();
}
