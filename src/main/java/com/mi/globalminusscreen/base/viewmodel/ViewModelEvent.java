/*
 * Empty abstract base type that ViewModelSignal and ViewModelValueSignal extend.
 */
package com.mi.globalminusscreen.base.viewmodel;

public abstract class ViewModelEvent {
}
