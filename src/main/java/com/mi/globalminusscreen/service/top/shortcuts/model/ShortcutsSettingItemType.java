/*
 * Source-retained int codes for settings-list rows; a group's launch rows run START, MID…, END, or
 * form a single WHOLE row.
 */
package com.mi.globalminusscreen.service.top.shortcuts.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 捷径设置界面里的item定义
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ShortcutsSettingItemType {
    int GROUP_TITLE = 0;
    int GROUP_START_ITEM = 1;
    int GROUP_MID_ITEM = 2;
    int GROUP_END_ITEM = 3;
    int GROUP_WHOLE_ITEM = 4; //只有一个元素，开始结束都要
    int GROUP_EMPTY_ITEM = 5; //该分类下无捷径
    int DIVIDER = 6;
}
