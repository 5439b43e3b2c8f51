package io.branch.search.internal.ui

import android.text.TextUtils
import io.branch.search.internal.BranchAdResult
import io.branch.search.internal.SearchEntity
import io.branch.search.internal.SearchResultEntity
import io.branch.search.internal.SearchResultKind
import io.branch.search.internal.multiprocess.ProviderPath
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.ui.AppIconFactory
import io.branch.search.ui.Image
import io.branch.search.ui.ShortcutImageFactory

/**
 * Builds the image url under [ProviderPath.IconPath] out of the given image url,
 * result type and [extraParams].
 */
internal fun buildImageUrl(context: BranchAppContext, imageUrl: String,
                           resultType: SearchResultKind, extraParams: Map<String, String> = mapOf()): String {
    // Query parameters go in the order url, type, then each extra pair in the map's iteration
    // order.
    return context.buildImageLoaderUri(ProviderPath.IconPath.path, Pair("url", imageUrl),
        Pair("type", resultType.toString()), *extraParams.toList().toTypedArray()).toString()
}

/**
 * Attempts to resolve the image of a given app. If [app] is installed, its launcher icon is used
 * (null without a launcher component). If uninstalled, returns a [Image.Url] out of its description.
 */
internal fun Image.Companion.resolveAppImage(context: BranchAppContext, app: SearchResultEntity): Image? = when {
    // An installed app never falls back to its description, so a missing launcher component yields
    // null here.
    context.isPackageInstalled(app.packageName) -> {
        context.getLauncherComponent(app.packageName, app.userHandle)?.let { AppIconFactory.createAppIcon(it, app.userHandle) }
    }
    (app.description != null) -> {
        // The description is used as the image url. Only null is excluded, so an empty string
        // still builds a url.
        Image.Url(buildImageUrl(context, app.description!!, app.category), app.category, null)
    }
    else -> null
}

/**
 * Builds the image for the [link] of [app].
 */
internal fun Image.Companion.resolveLinkImage(context: BranchAppContext,
                                             app: SearchResultEntity, link: SearchEntity): Image? = when {
    // case of an Ad with a Shortcut target
    (link is BranchAdResult && link.linkTarget != null) -> {
        // An ad with a shortcut target always gets the shortcut image, even when it also carries
        // an image url.
        link.linkTarget?.let {
            ShortcutImageFactory.createShortcutImage(link.getDestinationPackageName(), it.user, it.id)
        }
    }
    // case of a Link with an explicit image
    !TextUtils.isEmpty(link.imageUrl) -> {
        // a shortcut image is attached when the link resolves to a title entity
        Image.Url(
            buildImageUrl(context, link.imageUrl!!, link.category),
            link.category,
            if (resolveAppType(app, link) is EntityType.Title) {
                // the shortcut id is *fake*: it makes the default drawable be used
                ShortcutImageFactory.createShortcutImage(app.packageName, app.userHandle, "fakeShortcutIdWillCauseUseOfDefaultDrawable")
            } else null
        )
    }
    // case of a Link with no available picture, falling back to its parent app's
    else -> resolveAppImage(context, link.parent)
}

/**
 * Wraps [imageUrl] into an [Image.Url], or returns null when it is empty.
 */
internal fun Image.Companion.resolveImageUrl(context: BranchAppContext,
                                            imageUrl: String, resultType: SearchResultKind,
                                            shortcutInfo: Image? = null,
                                            extraParams: Map<String, String> = mapOf()): Image.Url? {
    // An empty url yields null, and shortcutInfo and extraParams are discarded with it.
    return if (!TextUtils.isEmpty(imageUrl))  {
        Image.Url(buildImageUrl(context, imageUrl, resultType, extraParams), resultType, shortcutInfo)
    } else {
        null
    }
}
