package app.searchcore;

/**
 * The search component type LocalSearchManager implements. SelleTec starts the manager through
 * LocalSearchManager.init(); nothing calls through this type, so it declares no member.
 */
public interface SearchManager {
}
