// Stand-in for the APM SDK's API settings: the client config its requests use.
package config;

import client.ClientConfig;

public final class ApiConfig {
    public static ClientConfig clientConfig = new ClientConfig();
}
