// Stand-in for the Columbus SDK's AdRequest bean: what an ad request to the SDK's server carries, as the
// ad classes fill it and the request builders read it.
package com.zeus.gmc.sdk.mobileads.columbus.ad.enity;

import java.util.List;
import java.util.Map;

public class AdRequest {
    public String tagId;
    public int adCount;
    public String query;
    public String exceptPackages;
    public List<String> categoryList;
    public Map<String, String> customMap;
    public String dcid;
    public String bucketid;
    public String mediaExpIds;
    public Map<String, Integer> subTagIds;
    public Map<String, String> subTagIdMediaExpIds;
    public String mraidver;
    public int width;
    public int height;
}
