/*
 * Four shared state constants with no fields of their own; as distinct objects, they differ from
 * each other only by identity.
 */
package com.mi.globalminusscreen.base.viewmodel;

/**
 * 只作为特殊标记的状态
 */
public final class ViewModelFlag extends ViewModelState{
    public final static ViewModelFlag FIRST = new ViewModelFlag();
    public final static ViewModelFlag SECOND = new ViewModelFlag();
    public final static ViewModelFlag THIRD = new ViewModelFlag();
    public final static ViewModelFlag FOURTH = new ViewModelFlag();
}
