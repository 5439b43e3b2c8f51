/*
 * Base for request parameter objects, giving each subclass a fixed apiVersion of 1.
 */
package com.mi.globalminusscreen.picker.repository.params;

public class BasicParams {
    public final int apiVersion = 1;// 接口版本号
}
