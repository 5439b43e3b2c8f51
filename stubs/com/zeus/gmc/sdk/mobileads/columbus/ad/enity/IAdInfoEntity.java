// Stand-in for the Columbus SDK's IAdInfoEntity: what every ad record (server ad-info beans, VideoAdInfo) gives the
// downloader and the reports: its ids and its JSON form.
package com.zeus.gmc.sdk.mobileads.columbus.ad.enity;

import org.json.JSONObject;

public interface IAdInfoEntity {
    String getAdId();

    String getEncodedExtension();

    String getUniqueId();

    long getId();

    String serialize();

    JSONObject toJson();
}
