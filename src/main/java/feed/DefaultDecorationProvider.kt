package feed

import decoration.DecorationProvider

/** The default channels' style, with the item spacing (dp) the fragment gives. */
class DefaultDecorationProvider(@JvmField val spacingDp: Int) : DecorationProvider
