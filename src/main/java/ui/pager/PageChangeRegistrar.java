package ui.pager;

import androidx.viewpager2.widget.c_2;

/**
 * A single operation that registers a page-change callback of type c_2.
 */
public interface PageChangeRegistrar {
    void addPageChangeCallback(c_2 callback);
}
