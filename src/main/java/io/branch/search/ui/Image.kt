/*
 * Describes how a search result's image is drawn and parcelled, as a sealed Image hierarchy whose
 * subclasses fill an ImageView through display, or through bind on an ImageHolder. Bind logs, may
 * first ask the holder's item to handle the entity, and otherwise falls back to display. App and
 * shortcut icons load on a caller-given dispatcher and pass through a shared drawable cache keyed
 * by strings built from component or shortcut, user and package. LargeImage, LetterTile and
 * AndroidResource wrap a Url and delegate drawing to it, and Url hands the request to ImageLoader.
 * Each class writes its fields to a Parcel in a fixed order that its creator has to read back in
 * the same order.
 */
package io.branch.search.ui

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.os.UserHandle
import android.widget.ImageView
import app.dispatch5.CallbackHolder
import app.search.branch.ImageHolder
import io.branch.search.R
import io.branch.search.internal.SearchResultKind
import io.branch.search.internal.image.ImageLoader
import io.branch.search.internal.image.ImageRequest
import io.branch.search.internal.image.ResourceIdResolver
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.multiprocess.BranchSearchProxy
import io.branch.search.internal.util.AppScopes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util4.Logger2

/**
 * A way to display the entity images.
 */
sealed class Image : Parcelable {
    /**
     * Implementations either set a drawable at once, delegate to a wrapped Url, or launch a
     * coroutine that sets it later, so callers cannot assume the view is updated when display
     * returns.
     */
    internal abstract fun display(imageView: ImageView)
    /**
     * Several implementations cast the holder's view (b_4) to ImageView, so bind requires the
     * holder's view to be an ImageView.
     */
    internal abstract fun bind(holder: ImageHolder)

    // wrap any image in an image cache code
    suspend fun loadDrawable(
        context: CoroutineDispatcher,
        name: ComponentName,
        handle: UserHandle,
        key: String
    ): Drawable? {
        // First check the cache
        val fromCache = BranchSearchProxy.drawableCache.getDrawable(key)
        // A hit returns without switching dispatcher, so when display is called on the main thread
        // the Main.immediate coroutines in AppIcon and Shortcut set the view before display
        // returns.
        if (fromCache != null) {
            return fromCache
        }

        // On a miss the icon is fetched on the supplied dispatcher (Dispatchers.IO by default for
        // AppIcon), and the caller resumes on its own context afterwards.
        val drawable = withContext(context) {
            BranchSearchProxy.contextDelegate.getActivityIcon(name, handle)
        }

        // Null results and AdaptiveIconDrawable instances are returned but never stored, so they
        // are fetched again on every call with the same key.
        if (drawable != null && drawable !is AdaptiveIconDrawable) {
            BranchSearchProxy.drawableCache.putDrawable(key, drawable)
        }
        return drawable
    }

    companion object

    /**
     * Icon of an app component.
     * Using [componentName] of the component + [userHandle] uniquely defines the image.
     */
    class AppIcon internal constructor(
        val scope: CoroutineScope = AppScopes.scope,
        val context: CoroutineDispatcher = Dispatchers.IO,
        val componentName: ComponentName,
        val userHandle: UserHandle
    ) : Image() {
        val packageName: String = componentName.packageName

        @SuppressLint("NewApi")
        override fun display(imageView: ImageView) {
            // The placeholder is read on the calling thread before the coroutine starts, and the
            // !! makes display throw if the default icon cannot be loaded.
            val placeholder = BranchSearchProxy.contextDelegate.getDrawable(R.mipmap.default_icon)!!
            scope.launch(Dispatchers.Main.immediate) {
                // Key layout is package::class::userHandle hash, e.g. package com.example, class
                // com.example.Main and hash 0 give "com.example::com.example.Main::0".
                val cacheKey = componentName.packageName + "::" + componentName.className + "::" + userHandle.hashCode()
                val drawable = loadDrawable(context, componentName, userHandle, cacheKey)
                // A null load shows the placeholder rather than leaving the previous drawable in
                // the view.
                imageView.setImageDrawable(drawable ?: placeholder)
            }
        }

        override fun bind(holder: ImageHolder) {
            Logger2.d("BranchFinderEntity", "onAppIcon: ")
            val intent = Intent()
            intent.component = componentName
            intent.setPackage(componentName.packageName)

            // display runs only when startIntentAsUser returns false; a null presenter title is
            // passed as an empty string.
            if (!holder.item.startIntentAsUser(
                    componentName.packageName,
                    intent,
                    holder.presenter.title?.toString() ?: "",
                    null
                )
            ) {
                display(holder.b_4 as ImageView)
            }
        }

        /** @see Parcelable.describeContents */
        override fun describeContents() = 0

        /** @see Parcelable.writeToParcel */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the component and user are written. Scope and context do not survive
            // parcelling, and packageName is recomputed by the constructor.
            dest.writeParcelable(componentName, flags)
            dest.writeParcelable(userHandle, flags)
        }

        /** Creator */
        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<AppIcon> = AppIconCreator()
        }
    }

    /**
     * Icons of a group of apps.
     */
    class GroupIcons internal constructor(
        val topLeft: Image,
        val topRight: Image,
        val bottomLeft: Image,
        val bottomRight: Image
    ) : Parcelable {
        /** @see Parcelable.describeContents */
        override fun describeContents() = 0

        /** @see Parcelable.writeToParcel */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // GroupIcons is a Parcelable but not an Image, so it has no display or bind.
            // writeParcelable records each child's class name, which lets the reader pick the
            // right Image subtype's creator for each corner.
            dest.writeParcelable(topLeft, flags)
            dest.writeParcelable(topRight, flags)
            dest.writeParcelable(bottomLeft, flags)
            dest.writeParcelable(bottomRight, flags)
        }

        /** Creator */
        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<GroupIcons> = GroupIconsCreator()
        }
    }

    /**
     * An image with width/height ratio.
     */
    class LargeImage internal constructor(
        val aspectRatio: Float,
        val url: Url
    ) : Image() {
        /** @see Image.display */
        override fun display(imageView: ImageView) {
            // aspectRatio plays no part in drawing; only the wrapped Url is displayed or bound.
            url.display(imageView)
        }

        /** @see Image.bind */
        override fun bind(holder: ImageHolder) {
            url.bind(holder)
        }

        /** @see Parcelable.describeContents */
        override fun describeContents() = 0

        /** @see Parcelable.writeToParcel */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The float comes first and the Url second, and the creator has to read them in that
            // order.
            dest.writeFloat(aspectRatio)
            dest.writeParcelable(url, flags)
        }

        /** Creator */
        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<LargeImage> = LargeImageCreator()
        }
    }

    /**
     * Image loaded from [uri].
     */
    class Url internal constructor(
        val uri: String,
        val resultType: SearchResultKind,
        val fallback: Image?
    ) : Image() {
        /** @see Image.display */
        override fun display(imageView: ImageView) {
            BranchLogger.error("Loading image: $uri")
            // resolveUri may return null, and then the original uri string goes into the request
            // unchanged.
            val resolved = ResourceIdResolver.resolveUri(Uri.parse(uri))
            // The loader gets the default icon as its placeholder resource and a CallbackHolder
            // carrying this image and the view.
            ImageLoader.getInstance(BranchSearchProxy.contextDelegate.context)
                .load(
                    ImageRequest(resolved?.toString() ?: uri, resultType),
                    imageView, R.mipmap.default_icon,
                    CallbackHolder(this, imageView)
                )
        }

        override fun bind(holder: ImageHolder) {
            Logger2.d("BranchFinderEntity", "onUrl: ")
            // The raw uri string is passed to isPackageInstalled, and the image is drawn only when
            // that call returns false.
            if (!holder.item.isPackageInstalled(uri)) {
                display(holder.b_4 as ImageView)
            }
        }

        /** @see Parcelable.describeContents */
        override fun describeContents() = 0

        /** @see Parcelable.writeToParcel */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(uri)
            // resultType is stored by its enum name, so the creator must map the name back to a
            // SearchResultKind constant, and renaming a constant breaks reading it.
            dest.writeString(resultType.name)
            dest.writeParcelable(fallback, 0)
        }

        /** Creator */
        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Url> = UrlCreator()
        }
    }

    /**
     * Letter tile image, generated from app's [name].
     */
    class LetterTile constructor(
        private val url: Url
    ) : Image() {
        /**
         * The uri must carry a name query parameter; without one, construction throws a
         * NullPointerException from the !!.
         */
        private val name = Uri.parse(url.uri).getQueryParameter("name")!!

        /** @see Image.display */
        override fun display(imageView: ImageView) {
            url.display(imageView)
        }

        override fun bind(holder: ImageHolder) {
            Logger2.d("BranchFinderEntity", "onLetterTile")
            // Unlike Url.bind, no check is made first, so the tile is drawn on every bind.
            display(holder.b_4 as ImageView)
        }

        /** @see Parcelable.describeContents */
        override fun describeContents() = 0

        /** @see Parcelable.writeToParcel */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(url, flags)
        }

        /** Creator */
        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<LetterTile> = LetterTileCreator()
        }
    }

    /**
     * Image, returned by a content provider with [authority].
     */
    class AndroidResource constructor(
        val url: Url,
        val authority: String,
        val resId: Int
    ) : Image() {
        /** @see Image.display */
        override fun display(imageView: ImageView) {
            url.display(imageView)
        }

        override fun bind(holder: ImageHolder) {
            Logger2.d("BranchFinderEntity", "onAndroidResource: ")
            // The item is reloaded before the image is drawn, and the image is drawn on every
            // bind.
            holder.item.reload()
            display(holder.b_4 as ImageView)
        }

        /** @see Parcelable.describeContents */
        override fun describeContents() = 0

        /** @see Parcelable.writeToParcel */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // authority and resId follow the Url in the parcel; display draws through the Url
            // alone.
            dest.writeParcelable(url, flags)
            dest.writeString(authority)
            dest.writeInt(resId)
        }

        /** Creator */
        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<AndroidResource> = AndroidResourceCreator()
        }
    }

    /**
     * Shortcut image.
     * The image for this shortcut can be loaded by [scope] using [shortcutId] and
     * [packageName] on [context].
     */
    class Shortcut internal constructor(
        val scope: CoroutineScope,
        val context: CoroutineDispatcher,
        val shortcutId: String,
        val userHandle: UserHandle,
        val packageName: String
    ) : Image() {

        /**
         * Settings are looked up on the first display rather than at construction. If settings are
         * null, the shortcut load yields null and the launcher-icon fallback runs.
         */
        private val cacheLazy = lazy { BranchSearchProxy.initConfig.settings }

        @SuppressLint("NewApi")
        override fun display(imageView: ImageView) {
            val cache = cacheLazy.value
            // shortcuts use no placeholder
            val placeholder: Drawable? = null
            scope.launch(Dispatchers.Main.immediate) {
                // Key layout is shortcutId::userHandle hash::packageName, e.g.
                // "s1::0::com.example". It differs from the AppIcon layout; the app-icon
                // fallback below is cached under the AppIcon key of the launcher component.
                val cacheKey = shortcutId + "::" + userHandle.hashCode() + "::" + packageName

                // Check if we have it in cache so we don't do any loading
                val fromCache = BranchSearchProxy.drawableCache.getDrawable(cacheKey)
                // A cache hit sets the drawable and ends the coroutine, skipping all loading.
                if (fromCache != null) {
                    imageView.setImageDrawable(fromCache)
                    return@launch
                }

                // Try to load it from different sources
                val fromDrawable = withContext(context) {
                    cache?.loadShortcutDrawable(
                        BranchSearchProxy.contextDelegate.context,
                        shortcutId,
                        packageName,
                        userHandle
                    )
                }

                // Set the result if found
                if (fromDrawable != null) {
                    // As in loadDrawable, adaptive icons are shown but not cached.
                    if (fromDrawable !is AdaptiveIconDrawable) {
                        BranchSearchProxy.drawableCache.putDrawable(cacheKey, fromDrawable)
                    }
                    imageView.setImageDrawable(fromDrawable)
                    return@launch
                }

                // default to placeholder if there is one
                if (placeholder != null) {
                    imageView.setImageDrawable(placeholder)
                    return@launch
                }

                // Fallback chain: icon of the launcher component of the shortcut's package, then
                // the default icon.
                val name = BranchSearchProxy.contextDelegate.getLauncherComponent(packageName, userHandle)
                // getLauncherComponent can return null, which skips the app-icon lookup and goes
                // straight to the default icon. The default icon is not cached here.
                val app = if (name != null) loadDrawable(context, name, userHandle, name.packageName + "::" + name.className + "::" + userHandle.hashCode()) else null
                if (app == null) {
                    imageView.setImageDrawable(BranchSearchProxy.contextDelegate.getDrawable(R.mipmap.default_icon))
                } else {
                    imageView.setImageDrawable(app)
                }
            }
        }

        override fun bind(holder: ImageHolder) {
            Logger2.d("BranchFinderEntity", "onShortcut: ")
            // display runs only when canResolveComponent returns false for this shortcut id and
            // package; a null title becomes an empty string.
            if (!holder.item.canResolveComponent(
                    shortcutId, packageName, holder.presenter.title?.toString() ?: ""
                )
            ) {
                display(holder.b_4 as ImageView)
            }
        }

        /** @see Parcelable.describeContents */
        override fun describeContents() = 0

        /** @see Parcelable.writeToParcel */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Written as string, parcelable, string, and the creator has to read them in that
            // order; scope and context are not parcelled.
            dest.writeString(shortcutId)
            dest.writeParcelable(userHandle, flags)
            dest.writeString(packageName)
        }

        /** Creator */
        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Shortcut> = ShortcutImageCreator()
        }
    }

    /**
     * Placeholder image showing the default icon.
     */
    class Stub constructor(private val label: String?) : Image() {
        /** @see Image.display */
        override fun display(imageView: ImageView) {
            // Sets the default icon synchronously, with no coroutine, cache or loader.
            imageView.setImageDrawable(BranchSearchProxy.contextDelegate.getDrawable(R.mipmap.default_icon))
        }

        override fun bind(holder: ImageHolder) {
            // reuse the android resource logic
            val resUri = Uri.parse(
                "android.resource://${BranchSearchProxy.contextDelegate.getPackageName()}/" +
                    "${R.mipmap.default_icon}"
            ).toString()
            val url = Url(resUri, SearchResultKind.SUGGESTED_APPS, null)
            val context = BranchSearchProxy.contextDelegate.context
            // The package sits after "//", so the parsed URI's authority is the package and the !!
            // on it holds. resolveId maps the URI back to a resource id.
            val parsed = Uri.parse(resUri)!!
            AndroidResource(
                url,
                parsed.authority!!,
                ResourceIdResolver.resolveId(context, parsed)
            ).also {
                Logger2.d("BranchFinderEntity", "onAndroidResource: ")
                // Repeats AndroidResource.bind's steps inline: reload the item, then draw through
                // the wrapped Url.
                holder.item.reload()
                it.display(holder.b_4 as ImageView)
            }
        }

        /** @see Parcelable.describeContents */
        override fun describeContents() = 0

        /** @see Parcelable.writeToParcel */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // label (null from every caller) is parcelled but not used by display or bind.
            dest.writeString(label)
        }

        /** Creator */
        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Stub> = StubCreator()
        }
    }
}
