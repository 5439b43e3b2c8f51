/*
 * Makes a new LinearLayout the activity's entire content view, then passes the activity and that
 * root to buildContent, which subclasses implement to fill it.
 */
package app.ads

import android.widget.LinearLayout
import androidx.activity.ComponentActivity

    abstract class ActivityLayoutHost : ActivityContentSetup {

        final override fun onActivityCreated(activity: ComponentActivity) {
            val root = LinearLayout(activity)
            activity.setContentView(root)
            buildContent(activity, root)
        }

        abstract fun buildContent(activity: ComponentActivity, root: LinearLayout)
    }
