/*
 * The contract for the results pane. SearchFragment calls showResultsForQuery on submission, and
 * the text watcher calls refreshResults on each non-empty edit.
 */
package miuix.search;

import androidx.fragment.app.Fragment;

public abstract class ResultFragment extends Fragment {
    public ResultFragment() {
    }

    public abstract void showResultsForQuery();

    public abstract void refreshResults();
}
