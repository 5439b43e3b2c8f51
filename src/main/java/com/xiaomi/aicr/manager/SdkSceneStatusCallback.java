/*
 * Single-method listener that receives a scene status change as a Bundle.
 */
package com.xiaomi.aicr.manager;

import android.os.Bundle;

public interface SdkSceneStatusCallback {
    void onSceneStatusChange(Bundle info);
}
