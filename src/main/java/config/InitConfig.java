package config;

/**
 * Start settings of the games SDK: the server domain set it talks to (a com.fenririx.DomainType).
 */
public final class InitConfig {
    public Object domainType;
}
