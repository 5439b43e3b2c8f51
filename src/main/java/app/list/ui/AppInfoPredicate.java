/*
 * Kotlin predicate that returns true only for AppInfo2 instances, false for null; shared through
 * instance.
 */
package app.list.ui;

import app.talraren.AppInfo2;

import kotlin.jvm.functions.Function1;

public final class AppInfoPredicate implements Function1 {
    public static final AppInfoPredicate instance;

    @Override
    public final Object invoke(Object any) {
        return any instanceof AppInfo2;
    }

    static {
        instance = new AppInfoPredicate();
    }
}
