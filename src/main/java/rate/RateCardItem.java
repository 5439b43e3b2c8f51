package rate;

/**
 * The token of a shown rate card: RateUtils registers it in cache.ClassCacheRegistry while the card
 * shows, and the overlay window finds it there on back.
 */
public final class RateCardItem {
}
