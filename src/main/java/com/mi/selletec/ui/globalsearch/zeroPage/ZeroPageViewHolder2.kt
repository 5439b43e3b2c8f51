/*
 * Binds one entry of RecommendAppsAdapter's items into a row with an icon, a name and a download
 * badge. bindItem first looks the entry up in the store from getStoreInstance, either by a
 * position coded into its package name or by using the package name as a key. A valid match
 * supplies the name and an icon URL loaded by Glide, and it hides the badge; without a match the
 * entity's own title and icon loaders are used. A native ad entry that carries its own icon view
 * replaces all three views and returns early, so each bind first removes an ad view left by an
 * earlier bind and later sets icon and name visible again, which a recycled holder needs.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import app.util4.Logger2
import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import columbus.NativeAdEntity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import app.finder3.FinderEntityIconHolder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.lang.ref.WeakReference

class ZeroPageViewHolder2(val adapter: RecommendAppsAdapter, view: View) : RecyclerView.ViewHolder(view) {

    val iconView: ImageView = view.findViewById(R.id.item_icon)
    val nameView: TextView = view.findViewById(R.id.item_name)
    val downloadView: ImageView = view.findViewById(R.id.iv_download)
    val context: Context = view.context
    val itemContainer: RelativeLayout = view.findViewById(R.id.item_container)

    init {
        view.setOnTouchListener(ItemIconTouchListener(view, 1))
    }

    /**
     * This is the icon path for entries with no usable store URL; a null view makes it do nothing.
     */
    fun loadImage2(
        iv: ImageView?, srcApp: FinderEntity) {
        if (iv == null) {
            return
        }
        val reference = WeakReference(iv)
        val fail = R.drawable.selletec_ui_shortcuts_default_image

        Logger2.d("FinderSdkManager", "loadImage():[packageName]" + srcApp.packageName + "[title]" + srcApp.title + "[type]" + srcApp.type + "[isAd]" + (srcApp is NativeAdEntity))

        // An app entity that already has a drawable shows it at once. Otherwise the entity's own
        // loader fills the view through the holder, and again through the rounded icon-URL loader.
        if (srcApp is AppEntity && srcApp.mIconDrawable != null) {
            iv.setImageDrawable(srcApp.mIconDrawable)
        } else {
            srcApp.loadIcon(FinderEntityIconHolder(srcApp, iv, fail))
            srcApp.loadIcon(ImageLoadTask(this, iv, fail, reference))
        }
    }

    fun bindItem(position: Int) {
        // A null or empty item list binds nothing and leaves the row as it was.
        val app = if (adapter.items == null || adapter.items.size == 0) null else adapter.items[position]

        if (app != null) {
            val p = androidx.camera.core.impl.utils.executor.getStoreInstance()
            // Example: the package name "__preinstall_icon_pos_3" is stripped to "3" and looked up
            // with findByPosition(3); a suffix that isn't a number throws NumberFormatException
            // and gives no match.
            var findPreInstallIcon = if (app.packageName?.startsWith("__preinstall_icon_pos_") == true) {
                try {
                    val pos: Int = app.packageName.replace("__preinstall_icon_pos_", "").toInt()
                    p.findByPosition(pos)
                } catch (e: NumberFormatException) {
                    null
                }
            } else if (app.packageName != null && p.containsKey(app.packageName)) {
                // Any other package name is used directly as the key, but only when the store
                // contains it.
                p.findByKey(app.packageName)
            } else {
                null
            }
            //if name is empty, loadLabel by pkg
            if (findPreInstallIcon?.isValid() != true) {
                // An entry that fails isValid is treated as no match, so the entity's own title,
                // icon and badge rules apply instead.
                findPreInstallIcon = null
            }

            if (findPreInstallIcon != null) {
                // The name is chosen in this order: the stored name, else the label of the stored
                // package from AppUtils.getAppName, else the entity's title; any exception from
                // the label lookup is swallowed and falls through to the title.
                var name = findPreInstallIcon.name
                var nameShow = ""
                if (name?.isNotEmpty() == true) {
                    nameShow = name
                } else {
                    val pkg = findPreInstallIcon.pkg
                    if (!pkg.isNullOrEmpty() && context != null) {
                        try {
                            name = com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(context, pkg)
                            if (!TextUtils.isEmpty(name)) {
                                nameShow = name.toString()
                            }
                        } catch (e: Exception) {
                        }
                    }
                }

                nameView.text = if (nameShow.isEmpty()) app.title else nameShow

            } else if (app.title is SpannableString) {
                // A spannable title is shown as plain text, which drops its spans.
                nameView.text = app.title.toString()
            } else {
                nameView.text = app.title
            }

            // A recycled holder may still hold an ad view from an earlier bind, so it is found by
            // its tag and removed before anything else is bound.
            val viewToRemove = itemContainer.findViewWithTag<View>("ADMOB_VIEW_TAG")
            if (viewToRemove != null) {
                itemContainer.removeView(viewToRemove)
            }

            if (app is NativeAdEntity) {
                val adView = app.iconAdView
                if (adView != null) {
                    // An Android view can have only one parent, so the ad view is detached from
                    // its old parent before being added here.
                    if (adView.parent != null) {
                        (adView.parent as ViewGroup).removeView(adView)
                    }
                    adView.tag = "ADMOB_VIEW_TAG"
                    itemContainer.addView(adView)
                    iconView.visibility = View.GONE
                    nameView.visibility = View.GONE
                    downloadView.visibility = View.GONE
                    // Returning here skips icon loading and the visibility resets below; the next
                    // non-ad bind makes icon and name visible again.
                    return
                }
            }

            // A stored icon URL takes priority; a match whose URL is empty falls back to
            // loadImage2, just like an unmatched entry.
            if (findPreInstallIcon != null && findPreInstallIcon.iconUrl?.isNotEmpty() == true) {
                if (iconView != null) {
                    val url = findPreInstallIcon.iconUrl
                    if (!TextUtils.isEmpty(url)) {
                        val context = iconView.context
                        // No load is started for an activity that is finishing or destroyed.
                        if (context !is Activity || !(context.isFinishing || context.isDestroyed)) {
                            // The decoded resource is cached on disk, and decoding prefers
                            // RGB_565, which uses half the memory of ARGB_8888 but has no alpha.
                            val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .placeholder(R.drawable.selletec_ui_shortcuts_default_image)
                                .format(DecodeFormat.PREFER_RGB_565)
                            val request = Glide.with(context).load(url).apply(options).listener(IconLoadListener(this, iconView, app))
                            // With a radius above zero the image is center-cropped first and then
                            // rounded, so the corners are cut from the cropped bitmap.
                            if (adapter.iconCornerRadius > 0) {
                                val multi = MultiTransformation(
                                    CenterCrop(),
                                    RoundedCorners(adapter.iconCornerRadius)
                                )
                                request.transform(multi).into(iconView)
                            } else {
                                request.into(iconView)
                            }
                        }
                    }
                }
            } else {
                loadImage2(iconView, app)
            }
            iconView.visibility = View.VISIBLE
            nameView.visibility = View.VISIBLE
            // Entries found in the store or flagged isNeedNotDownload show no download badge;
            // every other entry shows it.
            if (findPreInstallIcon != null || app.isNeedNotDownload) {
                downloadView.visibility = View.GONE
            } else {
                downloadView.visibility = View.VISIBLE
            }
        }
    }
}
