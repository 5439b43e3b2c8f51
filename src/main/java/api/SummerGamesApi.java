package api;

/**
 * The summer games widgets' request holder (DorbeToManager.cacheLazy). Its callers only make sure it
 * exists before a request goes out; the request itself is sent through HttpUtils, so it holds nothing.
 */
public final class SummerGamesApi {
}
