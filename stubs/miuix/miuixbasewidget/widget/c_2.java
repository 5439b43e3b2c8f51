// Stand-in for the list callback of the maker's miuix AlphabetIndexer, written from its one implementer (androidx.work.impl.model.l_2, kind 5): how the indexer reaches the list it indexes.
package miuix.miuixbasewidget.widget;

public interface c_2 {
    /** The touch on the indexer ended. */
    void a();

    /** A touch on the indexer began: the list stops its fling. */
    void b();

    /** The list scrolls to this adapter position. */
    void d(int position);

    /** The adapter position of the first visible item, or -1. */
    int g();
}
