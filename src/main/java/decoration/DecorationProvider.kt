package decoration

/**
 * The item-spacing style that the news list keeps for its channel (NewsListFragment picks one per
 * channel beside the item decoration it adds). Nothing reads a member of it yet, so it has none.
 */
interface DecorationProvider

/** The game channel's style. */
class GameDecorationProvider : DecorationProvider

/** The purun_live channel's style. */
class LiveDecorationProvider : DecorationProvider
