/*
 * Abstract callback base whose subclasses must supply an eq_2 through createSource.
 */
package app.ads;

import dramerex.eq_2;

public abstract class AbstractEventSource extends AdCallback2 {

    public abstract eq_2 createSource();
}
