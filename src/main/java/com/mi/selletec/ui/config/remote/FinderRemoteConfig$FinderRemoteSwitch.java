package com.mi.selletec.ui.config.remote;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only annotation, discarded by the compiler and invisible at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FinderRemoteConfig$FinderRemoteSwitch {}
