/*
 * Four shared, field-less state markers that differ only by object identity, so callers compare
 * them with == or the inherited equals.
 */
package com.mi.globalminusscreen.base.viewmodel;

public final class ConstantViewModelState extends ViewModelState {
    public static final ConstantViewModelState FIRST = new ConstantViewModelState();
    public static final ConstantViewModelState SECOND = new ConstantViewModelState();
    public static final ConstantViewModelState THIRD = new ConstantViewModelState();
    public static final ConstantViewModelState FOURTH = new ConstantViewModelState();
}
