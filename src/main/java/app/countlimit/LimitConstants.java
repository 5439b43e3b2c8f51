/*
 * Holds one shared CountLimitStrategy instance, created when this class is first initialised.
 */
package app.countlimit;

/**
 * 一些限制相关的常量
 */
public abstract class LimitConstants {

    public static final CountLimitStrategy instance = new CountLimitStrategy();
}
