/*
 * Holds the CPU level, read once when the class is first loaded.
 */
package com.mi.ai.search.business.answers;

import device.CpuInfoProvider;

public abstract class AnswerConstants {
    public static final int cpuLevel = CpuInfoProvider.getCpuLevel();
}
