/*
 * Each get call builds a new WildcardFileFilter from the current ioCase, with both other arguments
 * null.
 */
package app.filefilter;

import app.supplier.FilterFactory;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.WildcardFileFilter;

public final class WildcardFilterSupplier implements FilterFactory {
    public IOCase ioCase;

    @Override  // app.supplier.FilterFactory
    public final Object get() {
        return new WildcardFileFilter(this.ioCase, null, null);
    }
}
