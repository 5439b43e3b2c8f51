package com.mi.globalminusscreen.widget.iteminfo;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

/**
 * 下载信息
 */
public class DownloadItemInfo extends ItemInfo {
}
