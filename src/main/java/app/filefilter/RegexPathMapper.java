package app.filefilter;

import java.io.Serializable;
import java.nio.file.Path;
import java.util.function.Function;

import org.apache.commons.io.filefilter.RegexFileFilter;

/**
 * Stateless mapper with no fields that passes each Path to RegexFileFilter.a.
 */
public final class RegexPathMapper implements Function, Serializable {
    @Override
    public final Object apply(Object obj) {
        return RegexFileFilter.a((Path) obj);
    }
}
