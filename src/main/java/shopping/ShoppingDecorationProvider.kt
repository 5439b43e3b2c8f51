package shopping

import decoration.DecorationProvider

/** The shopping channel's style. */
class ShoppingDecorationProvider : DecorationProvider
