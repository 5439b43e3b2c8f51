package com.mi.globalminusscreen.push.localpush.bean;

/**
 * The security center's widget-provider data that the local pushes and the trash widget read:
 * the query uri, the columns (the first one is read) and the cleanup broadcast action.
 */
public enum SecurityData {
    MEMORY_DATA("content://com.miui.securitycenter.widgetProvider/getMemoryData",
            new String[]{"memoryCleanable", "lastCleanedMemorySize"}, "com.miui.intent.action.CLEAN_MEMORY"),
    TRASH_DATA("content://com.miui.securitycenter.widgetProvider/getTrashData",
            new String[]{"trashCleanable"}, "miui.intent.action.GARBAGE_CLEANUP");

    private final String uriStr;
    private final String[] columnArray;
    private final String actionStr;

    SecurityData(String uriStr, String[] columnArray, String actionStr) {
        this.uriStr = uriStr;
        this.columnArray = columnArray;
        this.actionStr = actionStr;
    }

    public String getUriStr() {
        return uriStr;
    }

    public String[] getColumnArray() {
        return columnArray;
    }

    public String getActionStr() {
        return actionStr;
    }
}
