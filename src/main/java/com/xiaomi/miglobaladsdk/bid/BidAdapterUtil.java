/*
 * Resolves advertiser identifiers to bid adapter descriptions. A name is cut at its first
 * underscore, that prefix is looked up in a static table filled once at class load, and callers
 * get the adapter class name or type, or an empty string when nothing matches.
 */
package com.xiaomi.miglobaladsdk.bid;

import android.text.TextUtils;

import app.util4.Logger2;

import com.xiaomi.miglobaladsdk.bid.bean.BidAdapterBean;

import java.util.HashMap;
import java.util.Map;

public class BidAdapterUtil {
    public static final String TAG = "BidAdapterUtil";
    /**
     * Several keys share one bean, so variants such as "fbb" or "mir" resolve to the same adapter;
     * entries are written only in the static block.
     */
    public static final Map<String, BidAdapterBean> mBidAdapterMap = new HashMap<>();

    static {
        BidAdapterBean fbBean = new BidAdapterBean("com.xiaomi.mobileads.facebook.FacebookBidAdapter", "fb");
        mBidAdapterMap.put("fb", fbBean);
        mBidAdapterMap.put("fbb", fbBean);
        mBidAdapterMap.put("fbi", fbBean);
        mBidAdapterMap.put("fbr", fbBean);
        mBidAdapterMap.put("fbis", fbBean);

        BidAdapterBean miBean = new BidAdapterBean("com.xiaomi.mobileads.columbus.ColumbusBidAdapter", "mi");
        mBidAdapterMap.put("mi", miBean);
        mBidAdapterMap.put("mib", miBean);
        mBidAdapterMap.put("mii", miBean);
        mBidAdapterMap.put("mir", miBean);

        BidAdapterBean mytargetBean = new BidAdapterBean("com.xiaomi.mobileads.mytarget.MyTargetBidAdapter", "mt");
        mBidAdapterMap.put("mt", mytargetBean);
        mBidAdapterMap.put("mtb", mytargetBean);
        mBidAdapterMap.put("mti", mytargetBean);
        mBidAdapterMap.put("mtr", mytargetBean);
    }

    /**
     * Example: "mib_123" is cut to "mib", which maps to the Columbus bean, so that adapter's class
     * name is returned.
     */
    public static String getAdapterName(String advertiser) {
        BidAdapterBean bean = getBidAdapterBean(advertiser);
        return bean == null ? "" : bean.mAdapterName;
    }

    public static BidAdapterBean getBidAdapterBean(String advertiser) {
        String realAdvertiser = getRealName(advertiser);
        return mBidAdapterMap.get(realAdvertiser);
    }

    // The real name is the part before the first "_"
    public static String getRealName(String name) {
        // Null or empty input returns null, which then finds no map entry. A name of only
        // underscores, such as "_", splits into an empty array and takes the logging branch. A
        // leading underscore gives an empty prefix.
        try {
            if (!TextUtils.isEmpty(name)) {
                String[] split = name.split( "_");
                if (split.length != 0) {
                    return split[0];
                }
                Logger2.log(TAG, name + "spilt error");
                return null;
            }
        } catch (Exception e) {
            Logger2.log(TAG, "getRealName exception " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the bean's type, for example "fb" for any Facebook key, or "" when the prefix is
     * unknown.
     */
    public static String getType(String advertiser) {
        BidAdapterBean bean = getBidAdapterBean(advertiser);
        return bean == null ? "" : bean.mType;
    }
}
