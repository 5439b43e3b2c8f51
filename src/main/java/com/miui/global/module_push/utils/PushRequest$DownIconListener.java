/*
 * Callback that hands a downloaded push icon file to a listener, along with the push id.
 */
package com.miui.global.module_push.utils;

import java.io.File;

public interface PushRequest$DownIconListener {
    void onIconDownloaded(String pushId, File iconFile);
}
