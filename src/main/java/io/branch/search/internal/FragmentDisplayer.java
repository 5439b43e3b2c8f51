/*
 * Attaches a BranchDeepViewFragment to the Activity found behind a Context. A FragmentActivity
 * gets the support fragment manager; any other Activity gets the platform one. The default
 * instance walks ContextWrapper bases to find that Activity. If the Activity is already destroyed,
 * the fragment is dismissed instead of added.
 */
package io.branch.search.internal;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public interface FragmentDisplayer {

    /**
     * Shows the given deep view fragment on the activity behind the context.
     *
     * @param context a context
     * @param fragment the fragment instance
     * @return false if no activity could be found for the context
     */
    boolean show(@NonNull Context context, @NonNull BranchDeepViewFragment fragment);

    FragmentDisplayer instance = new FragmentDisplayer() {
        @Override
        public boolean show(@NonNull Context context,
                            @NonNull BranchDeepViewFragment fragment) {
            // This is the only path that returns false; every other path returns true, including
            // the dismissal of a destroyed activity.
            Activity activity = findActivity(context);
            if (activity == null) return false;
            if (activity instanceof FragmentActivity) {
                androidx.fragment.app.FragmentManager fm =
                        ((FragmentActivity)activity).getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                if (!activity.isDestroyed()) {
                    ft.add(fragment.getInstance(), "BranchDeepViewFragment");
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its instance state.
                    ft.commitAllowingStateLoss();
                } else {
                    fragment.getInstance().dismissAllowingStateLoss();
                }
            } else {
                android.app.FragmentManager fm = activity.getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                if (!activity.isDestroyed()) {
                    ft.add(fragment.getLegacyInstance(), "BranchDeepViewFragment");
                    ft.commitAllowingStateLoss();
                    // Runs the pending add right away instead of leaving it for the main thread to
                    // process later.
                    fm.executePendingTransactions();
                } else {
                    fragment.getLegacyInstance().dismissAllowingStateLoss();
                }
            }
            return true;
        }

        @Nullable
        public final Activity findActivity(@NonNull Context context) {
            // Unwraps ContextWrapper layers recursively. Stopping when the base is null or is the
            // wrapper itself prevents endless recursion. A chain that ends in a non-Activity base
            // yields null.
            if (context instanceof Activity) return (Activity)context;
            if (context instanceof ContextWrapper) {
                Context base = ((ContextWrapper) context).getBaseContext();
                if (base != null && base != context) {
                    return findActivity(base);
                }
            }
            return null;
        }
    };

}
