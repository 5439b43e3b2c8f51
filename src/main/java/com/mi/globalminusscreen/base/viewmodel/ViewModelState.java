/*
 * Member-less abstract base shared by the constant and int-carrying states.
 */
package com.mi.globalminusscreen.base.viewmodel;

public abstract class ViewModelState {
}
