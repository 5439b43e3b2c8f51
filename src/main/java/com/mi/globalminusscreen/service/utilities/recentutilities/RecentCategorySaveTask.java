/*
 * Abstract Runnable with no members of its own; subclasses supply run.
 */
package com.mi.globalminusscreen.service.utilities.recentutilities;

public abstract class RecentCategorySaveTask implements Runnable{
}
