/*
 * Abstract one-method callback whose subclasses implement accept to receive a single int.
 */
package app.callback2;

public abstract class IndexCallback {

    abstract public void accept(int i);
}
