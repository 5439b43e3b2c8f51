/*
 * Contract for a loadable plugin, initialised with a Context, a PlugInManagerInterface and
 * Resources, that exposes its service through getBinder.
 */
package com.xiaomi.aicr.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;

public interface PlugIn {
    /**
     * 初始化插件
     *
     * @param context       插件Context
     * @param plugInManager 插件管理接口
     * @param ridResources  插件资源
     */
    void init(Context context, PlugInManagerInterface plugInManager, Resources ridResources);

    /**
     * 获取插件版本信息
     *
     * @return 插件版本
     */
    String getVersion();

    /**
     * 提供插件服务的Binder
     */
    IBinder getBinder();

    default void release() {
    }

    /**
     * 当前这个插件通过自己的实现决定是否可以被停止。
     */
    default boolean canStop() {
        // Unless a plugin overrides this, it always allows itself to be stopped.
        return true;
    }

    /**
     * 恢复插件之前的状态
     */
    default void restorePreviousState(){
    }

    /**
     * Passed to init, it lets the plugin query or release binders keyed by service id and method
     * id, and call onPlugInStop with a binder and a name.
     */
    public interface PlugInManagerInterface {
        IBinder queryBinder(String serviceId, String methodId, Bundle data);

        void releaseBinder(String serviceId, String methodId);

        void onPlugInStop(IBinder iBinder, String name);
    }
}
