/*
 * Contract for starting a search and receiving paged results, with each call carrying the
 * ViewAnimator that presents them.
 */
package app.search;

import android.content.Context;

import java.util.List;

public interface ResultListener {
    void notifyResults(int total, List<?> results, int page, ViewAnimator animator);

    void search(Context context, String query, int queryLength, ViewAnimator animator);
}
