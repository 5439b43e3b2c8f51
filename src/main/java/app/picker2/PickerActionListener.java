/*
 * Callbacks a picker screen receives for retry, refresh, page and tab changes, incoming intents,
 * item changes, resume and destruction.
 */
package app.picker2;

import android.content.Intent;

public interface PickerActionListener {

    void onRetry();

    void onRefresh();

    void onPageChanged(int position);

    void onTabSelected(int position);

    void onIntentReceived(Intent intent);

    void onItemChanged(String packageName, String className);

    void onResume2();

    void onDestroyed();
}
