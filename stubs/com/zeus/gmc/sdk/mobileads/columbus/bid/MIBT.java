// Stand-in for the Columbus ad SDK's bid token source: no ad server answers, so it has no bid
// token to give (null, which the bid adapter already treats as "no token").
package com.zeus.gmc.sdk.mobileads.columbus.bid;

import android.content.Context;

import java.util.Map;

public final class MIBT {
    private MIBT() {
    }

    public static String getBidToken(Context context, String tagId, Map<String, Object> headMap) {
        return null;
    }
}
