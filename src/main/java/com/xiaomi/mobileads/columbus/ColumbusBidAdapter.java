/*
 * Bid adapter whose getBiddingToken asks MIBT for a token built from a BidTokenBean's tag id and
 * map. Any other kind of extra, or an exception while getting the token, yields null. initBid only
 * delegates to BidAdapter.
 */
package com.xiaomi.mobileads.columbus;

import android.content.Context;

import com.xiaomi.miglobaladsdk.bid.BidAdapter;
import com.xiaomi.miglobaladsdk.bid.BidCallback;
import com.xiaomi.miglobaladsdk.bid.bean.BidTokenBean;
import com.zeus.gmc.sdk.mobileads.columbus.bid.MIBT;

import app.util4.Logger2;

import java.util.Map;

public class ColumbusBidAdapter extends BidAdapter {

    private final static String TAG = "ColumbusBidAdapter";
    private static final String MODEL = "model";
    private static final String COUNTRY = "country";
    private static final String USERID = "userid";
    private static final String TAGID = "tagid";

    @Override
    public void initBid(Context context, Map<String, Object> extras, BidCallback listener) {
        super.initBid(context, extras, listener);
    }

    @Override
    public String getBiddingToken(Context context, Object extra) {
        try {
            if (extra instanceof BidTokenBean) {
                BidTokenBean bidTokenBean = (BidTokenBean) extra;
                String tagId = bidTokenBean.tagId;
                Map<String, Object> headMap = bidTokenBean.map;
                return MIBT.getBidToken(context, tagId, headMap);
            }
        } catch (Exception e) {
            // The exception is not passed to the log, so only the message shows.
            Logger2.b(TAG, "get biddingToken failed");
        }
        return null;
    }
}
