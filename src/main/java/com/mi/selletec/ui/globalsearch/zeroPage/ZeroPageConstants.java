package com.mi.selletec.ui.globalsearch.zeroPage;

import com.mi.selletec.ui.globalsearch.zeroPage.bean.BranchMaskListItem;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsCardItem;

public abstract class ZeroPageConstants {

    /**
     * Process-wide mutable timestamps shared by every user of this class; all start at 0.
     * channelRequestTime is set when SearchZeroPage.fetchChannels sends the channel query.
     */
    public static long lastClickTime = 0L;
    public static long lastRefreshTime = 0L;
    public static long channelRequestTime = 0L;
    public static final NewsCardItem defaultNewsCard = new NewsCardItem(null, null, 7, 0);
    public static final BranchMaskListItem defaultBranchMask = new BranchMaskListItem<>(Integer.valueOf(0));

}
