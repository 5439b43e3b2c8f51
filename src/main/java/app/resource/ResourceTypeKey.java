/*
 * Holds a data class, a resource class and a ResourceDecoder in final fields; the constructor
 * takes the decoder last, after both classes.
 */
package app.resource;

import app.option.ResourceDecoder;

public final class ResourceTypeKey {
    public final Class dataClass;
    public final ResourceDecoder transcoder;
    public final Class resourceClass;

    public ResourceTypeKey(Class dataClass, Class resourceClass, ResourceDecoder transcoder) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcoder = transcoder;
    }
}
