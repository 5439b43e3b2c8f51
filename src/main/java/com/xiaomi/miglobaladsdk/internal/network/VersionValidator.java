package com.xiaomi.miglobaladsdk.internal.network;

import android.text.TextUtils;

public abstract class VersionValidator {
    public static boolean isValidVersion(String version) {
        try {
            if (TextUtils.isEmpty(version)) {
                return false;
            }
            String[] arr = version.split("\\.");
            if (arr.length <= 3 || TextUtils.isEmpty(arr[2])) {
                return false;
            }
            return Integer.parseInt(arr[2]) == 17;
        }catch (Exception e){
            return false;
        }
    }
}
