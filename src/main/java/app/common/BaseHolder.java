package app.common;

/**
 * 基类 Holder - 带单个 int 字段
 */
public abstract class BaseHolder {
    /**
     * Public and mutable; subclasses and callers read and write it directly.
     */
    public int value;
}
