package app.service;

/**
 * The finder (drawer search) service, looked up in ServiceRegistry: when one is registered, the
 * search runs in the drawer's class path.
 */
public interface FinderService {
}
