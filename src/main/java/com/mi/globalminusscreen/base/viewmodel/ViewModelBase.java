/*
 * Empty abstract supertype; no state or methods, so subclasses add any behavior.
 */
package com.mi.globalminusscreen.base.viewmodel;

public abstract class ViewModelBase {
}
