package service;

/**
 * The search service that the translate page's view model can hold (its searchService field).
 * Nothing sets that field or calls through it, so the interface has no members.
 */
public interface SearchService {
}
