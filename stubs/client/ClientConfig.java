// Stand-in for the APM SDK's HTTP client settings, which PrivacyConsent hands to NetworkHelper for the SDK's revoke
// request; it carries no settings of its own.
package client;

public class ClientConfig {
}
