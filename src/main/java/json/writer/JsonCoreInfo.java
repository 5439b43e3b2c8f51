/*
 * Exposes a static Version, computed once at class load from "jackson-core".
 */
package json.writer;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.core.util.j_2;

public abstract class JsonCoreInfo {
    public static final Version VERSION = j_2.a("jackson-core");
}
