package banner

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Banner

/**
 * A zero-page banner row; BannerAdapter binds each banner through [bind].
 */
abstract class BannerViewHolderBase(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(banner: Banner)
}
