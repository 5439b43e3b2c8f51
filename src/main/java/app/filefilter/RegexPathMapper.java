package app.filefilter;

import java.io.Serializable;
import java.nio.file.Path;
import java.util.function.Function;

/**
 * Stateless mapper with no fields: RegexFileFilter's default path-to-name, the file name or null.
 */
public final class RegexPathMapper implements Function, Serializable {
    @Override
    public final Object apply(Object obj) {
        return java.util.Objects.toString(((Path) obj).getFileName(), null);
    }
}
