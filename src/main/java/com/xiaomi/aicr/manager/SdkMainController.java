package com.xiaomi.aicr.manager;

import android.os.Bundle;

/**
 * Unlike the listen methods, the message methods take the caller's pid rather than a scene id.
 */
public interface SdkMainController {
    /**
     * 获取业务具体信息
     *
     * @param domainId 域id
     * @param statusId 状态id
     * @param msgId 信息id
     * @param args 附加参数
     * @param callerPid 调用方pid
     * @return 业务具体信息
     */
    Bundle getSceneMessage(int domainId, int statusId, int msgId, Bundle args, int callerPid);

    /**
     * 设置业务具体信息
     *
     * @param domainId 域id
     * @param statusId 状态id
     * @param msgId 信息id
     * @param args 附加参数
     * @param callerPid 调用方pid
     * @return 结果
     */
    int setSceneMessage(int domainId, int statusId, int msgId, Bundle args, int callerPid);

    int algoListen(int domainId, int sceneId, int algoId,Bundle args);

    int algoUnListen(int domainId, int sceneId, int algoId,Bundle args);
}
