/*
 * Concrete SimpleListFragment that adds nothing; ListAttachListener is typed to it.
 */
package app.search.ui3;

public final class DefaultSimpleListFragment extends SimpleListFragment {}
