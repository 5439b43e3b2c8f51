package animators;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the search result lists (app/search/ui3): the default add, remove, move and
 * change animations.
 */
public class SearchItemAnimator extends DefaultItemAnimator {
}
