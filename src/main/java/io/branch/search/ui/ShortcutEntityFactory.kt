package io.branch.search.ui

import io.branch.search.internal.ui.Entity2

/**
 * An internal factory for shortcut entity.
 *
 */
public object ShortcutEntityFactory {
    /**
     * Creates an instance of [BranchEntity.Shortcut] with the given parameters.
     *
     * @param entityActions the represents an entity in particular the actions user can perform.
     * @param title a label for the shortcut or widget.
     * @param description a description for the shortcut or widget.
     * @param primaryImage an primary image for the shortcut or widget.
     * @param errorImage an image displayed if the request for the primary image fails (can be null).
     * @param adState the advertisement state (can be null).
     * @return an instance of [BranchEntity.Shortcut].
     */
    internal fun createShortcutEntity(
        entityActions: Entity2,
        title: String,
        description: String?,
        primaryImage: Image,
        errorImage: Image?,
        adState: EntityAdState?
    ): BranchEntity.Shortcut {
        // Straight pass-through: description, errorImage and adState stay nullable, while title
        // and primaryImage are required. Being internal, this factory is unavailable outside the
        // module.
        return BranchEntity.Shortcut(
            entityActions,
            title,
            description,
            primaryImage,
            errorImage,
            adState
        )
    }
}
