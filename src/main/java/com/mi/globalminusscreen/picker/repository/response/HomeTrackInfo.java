/*
 * Plain holder of a widgetName with its alias, Tags list and expId.
 */
package com.mi.globalminusscreen.picker.repository.response;

import java.util.List;

public class HomeTrackInfo {
    public String alias;
    public List<Tags> tags;
    public String expId;
    public String widgetName;
}
