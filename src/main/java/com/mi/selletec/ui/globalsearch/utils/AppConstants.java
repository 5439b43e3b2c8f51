/*
 * Holds a zero flag; loading this class also runs CpuInfoProvider.init once.
 */
package com.mi.selletec.ui.globalsearch.utils;

import device.CpuInfoProvider;

public abstract class AppConstants {
    public static final int FLAG;

    static {
        FLAG = 0;
        CpuInfoProvider.init();
    }
}
