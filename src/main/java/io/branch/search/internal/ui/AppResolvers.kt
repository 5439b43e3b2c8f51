package io.branch.search.internal.ui

import io.branch.search.internal.BranchAdResult
import io.branch.search.internal.BranchLinkResult
import io.branch.search.internal.AppSearchEntity
import io.branch.search.internal.SearchEntity
import io.branch.search.internal.SearchResultEntity
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.ui.Image
import dictionary.Dictionary
import java.util.Locale

/**
 * Resolve the title based on the text source.
 *
 * @param app the result to extract the title from, if needed.
 * @param entity the entity to extract the title from, if needed.
 * @param dictionary the dictionary to extract the title from, if needed.
 */
internal fun TextSource.resolveTitle(
    app: SearchResultEntity?,
    entity: SearchEntity?,
    dictionary: Dictionary
): String {
    return when (this) {
        is TextSource.Constant -> value
        is TextSource.Dictionary -> dictionary.getString(key) ?: key
        is TextSource.Template -> {
            // The nested field is resolved first and then fills the template's placeholder. For
            // example, "Open %s" with "Maps" gives "Open Maps".
            template.format(field.resolveTitle(app, entity, dictionary))
        }
        // Falls back to the app name, or to an empty string when there is no app.
        TextSource.NullText -> app?.name ?: ""
        TextSource.EmptyText -> {
            // This source needs an entity and throws when resolving for an app alone.
            entity?.name ?: throw RuntimeException("Used $this to resolve for an app!")
        }
        TextSource.UnspecifiedText -> {
            // This source needs an entity's description and throws when resolving for an app
            // alone.
            entity?.description ?: throw RuntimeException("Used $this to resolve for an app!")
        }
    }
}

/**
 * Resolve the image based on the [ImageResolver] source.
 *
 * @param contextDelegate the app context.
 * @param app the result to extract the image from, if needed.
 * @param entity the entity to extract the image from, if needed.
 */
internal fun ImageResolver.resolveImage(
    contextDelegate: BranchAppContext,
    app: SearchResultEntity,
    entity: SearchEntity?
): Image? {
    return when (this) {
        ImageResolver.DefaultImage -> {
            Image.resolveAppImage(contextDelegate, app)
        }
        ImageResolver.NoImage -> {
            entity?.let {
                // The link image needs an entity, so resolving for an app alone throws.
                Image.resolveLinkImage(contextDelegate, app, entity)
            } ?: throw RuntimeException("Used $this to resolve for an app!")
        }
    }
}

/**
 * Resolve the type of the entity based on the entity and the app itself.
 * Without an entity, the app type is used.
 */
internal fun resolveAppType(app: SearchResultEntity, entity: SearchEntity?): EntityType {
    // The entity's type wins over the app's type, and both are lowercased with the default locale.
    // A type that is null or unmatched falls through to checks on the entity's class.
    return when (((entity?.entityType) ?: app.entityType)?.lowercase(Locale.getDefault())) {
        "shortcut" -> EntityType.Title
        "app" -> EntityType.Empty
        "content" -> EntityType.Subtitle
        else -> {
            if (entity != null) {
                when (entity) {
                    is BranchLinkResult -> {
                        // A null or empty title gives Divider and "app" gives Empty. The three
                        // "app option" spellings give Title, and any other title gives Subtitle.
                        when (entity.title?.lowercase(Locale.getDefault()) ?: return EntityType.Divider) {
                            "app_option", "app option", "app:option" -> EntityType.Title
                            "app" -> EntityType.Empty
                            "" -> EntityType.Divider
                            else -> EntityType.Subtitle
                        }
                    }
                    is BranchAdResult -> EntityType.Title
                    is AppSearchEntity -> {
                        EntityType.AppStore(
                            averageRating = entity.score,
                            ratingsCount = entity.timestamp,
                            downloadsCount = entity.downloadsCount,
                            appSizeInMB = entity.appSizeInMB
                        )
                    }
                    else -> EntityType.Divider
                }
            } else {
                // With no entity and an unrecognised type, the app is treated as Empty.
                EntityType.Empty
            }
        }
    }
}
