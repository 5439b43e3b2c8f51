/*
 * Runnable that scrolls a StartAlignedHorizontalScrollView back to its start, smoothly or not
 * according to the view's own smoothScrollOnInit. Mode 0 also marks the view as having scrolled to
 * start; any other mode only scrolls.
 */
package app.scroll;

import com.mi.selletec.ui.globalsearch.zeroPage.game.StartAlignedHorizontalScrollView;

public final class ScrollRestoreTask implements Runnable {
    // 0：滚动后标记已滚动到起始位置；其余：仅滚动
    public final int mode;
    public final StartAlignedHorizontalScrollView view;

    public ScrollRestoreTask(StartAlignedHorizontalScrollView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                view.scrollToStart(view.smoothScrollOnInit);
                // The flag is set only after the scroll call, and only in mode 0.
                view.hasScrolledToStart = true;
                return;
            default:
                view.scrollToStart(view.smoothScrollOnInit);
                return;
        }
    }
}
