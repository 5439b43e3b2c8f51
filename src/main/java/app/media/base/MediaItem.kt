package app.media.base

import adapter.ItemTypeProvider

/**
 * An entry of the mixed media list; its itemType picks the adapter's layout.
 */
interface MediaItem : ItemTypeProvider
