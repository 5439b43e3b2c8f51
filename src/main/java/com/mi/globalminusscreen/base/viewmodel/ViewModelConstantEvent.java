/*
 * Supplies four shared events that carry no data and can be told apart only by object identity.
 */
package com.mi.globalminusscreen.base.viewmodel;

/**
 * 常量事件，一般用于不带有额外数据，只告知发生特定事件的场景
 */
public final class ViewModelConstantEvent extends ViewModelEvent {

    /**
     * Each constant is a distinct object, so compare by reference.
     */
    public static final ViewModelConstantEvent FIRST = new ViewModelConstantEvent();
    public static final ViewModelConstantEvent SECOND = new ViewModelConstantEvent();
    public static final ViewModelConstantEvent THIRD = new ViewModelConstantEvent();
    public static final ViewModelConstantEvent FOURTH = new ViewModelConstantEvent();

}
