/*
 * Interface for a manager keyed by integer domain, scene, status and message ids, whose
 * implementations exchange scene data as Bundle arguments and results.
 */
package com.xiaomi.aicr.manager;

import android.os.Bundle;

public interface SdkBaseManager {
    int[] getAllSupportDomain();

    void registerSceneStatusChanged(SdkSceneStatusCallback listener);

    int [] getAllCapabilityByDomainId(int domainId);

    void notifySceneStatusChanged(Bundle args);

    Bundle getSceneStatus(int domainId, int sceneId, int statusId, Bundle args);

    void handleSceneMessage(int domainId, int sceneId, int messageId, Bundle args);

    void release();
}
