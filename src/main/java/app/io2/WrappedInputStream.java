/*
 * Abstract InputStream base with no members of its own; subclasses must supply read().
 */
package app.io2;

import java.io.InputStream;

public abstract class WrappedInputStream extends InputStream {}
