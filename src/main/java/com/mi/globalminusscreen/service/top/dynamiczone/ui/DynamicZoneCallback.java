/*
 * Empty public interface in the dynamic zone UI package that declares no methods.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.ui;

public interface DynamicZoneCallback {

}
