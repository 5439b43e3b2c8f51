/*
 * Plain holder for a package name, version code and version name, built by
 * AppVersionResult.toAppVersionInfo; toString prints all three, e.g. AppVersionInfo{pkg='a.b',
 * versionCode=3, versionName='1.2'}.
 */
package com.mi.globalminusscreen.maml.expand.appversion.bean;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * 应用版本信息
 */
public class AppVersionInfo {
    /**
     * 应用包名
     */
    public String pkg;

    /**
     * 应用版本号
     */
    public int versionCode;

    /**
     * 应用版本名
     */
    public String versionName;

    /**
     * Stores the arguments exactly as given, without null checks.
     */
    public AppVersionInfo(String pkg, int versionCode, String versionName) {
        this.pkg = pkg;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        MethodRecorder.i(16071);
        StringBuilder sb = new StringBuilder();
        sb.append("AppVersionInfo{");
        sb.append("pkg='").append(pkg).append('\'');
        sb.append(", versionCode=").append(versionCode);
        sb.append(", versionName='").append(versionName).append('\'');
        sb.append('}');
        String sb2 = sb.toString();
        MethodRecorder.o(16071);
        return sb2;
    }
}
