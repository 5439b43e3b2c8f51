/*
 * The JVM creates the manager once, when this class first initializes.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

/**
 * {@link RcmdCardDataManager} 单例的持有类
 */
public abstract class RcmdCardDataManagerHolder {
    public static final RcmdCardDataManager manager = new RcmdCardDataManager();
}
