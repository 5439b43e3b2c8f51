package viewtask

import androidx.recyclerview.widget.RecyclerView

/**
 * A step on the news list's adapter (ZeroPageNewsAdapter) that NewsListFragment.onResume posts
 * (kind 16) once the banners play again. Nothing in the tree says what the step does, so it does
 * nothing.
 */
class AdapterTask(private val adapter: RecyclerView.Adapter<*>, private val kind: Int) : Runnable {

    override fun run() {
    }
}
