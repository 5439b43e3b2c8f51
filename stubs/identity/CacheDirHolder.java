// Stand-in for the APM SDK's report id holder: each holder is a new report, with a random UUID as its id (the
// plugins' report_id); the app identity it is made from is not needed for that.
package identity;

import java.util.UUID;

public final class CacheDirHolder {
    public final String id = UUID.randomUUID().toString();

    public CacheDirHolder(String appIdentity) {
    }
}
