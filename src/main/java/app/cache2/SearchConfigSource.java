package app.cache2;

/**
 * The common search service that startup registers in AppCache; its presence tells that the
 * global search is set up.
 */
public interface SearchConfigSource {
}
