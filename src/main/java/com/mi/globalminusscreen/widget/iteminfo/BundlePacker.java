/*
 * A contract for objects that write their own state into a Bundle the caller passes in.
 */
package com.mi.globalminusscreen.widget.iteminfo;

import android.os.Bundle;

/**
 * 存储数据到Bundle
 */
public interface BundlePacker {
    void writeToBundle(Bundle bundle);
}
