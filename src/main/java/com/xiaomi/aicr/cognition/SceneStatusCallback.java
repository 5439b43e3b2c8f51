/*
 * Declares three Bundle-based callbacks: status change, outgoing message, and a request answered
 * with a returned Bundle.
 */
package com.xiaomi.aicr.cognition;

import android.os.Bundle;

public interface SceneStatusCallback {
    void onSceneStatusChange(Bundle bundle);

    void onSceneNeedSendMsg(Bundle bundle);

    Bundle onSceneNeedGetMsg(Bundle bundle);
}
