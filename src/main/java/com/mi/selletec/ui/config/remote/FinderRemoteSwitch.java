package com.mi.selletec.ui.config.remote;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 远程配置开关
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FinderRemoteSwitch {
}
