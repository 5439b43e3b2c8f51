/*
 * Immutable pairing of an AdJsonProvider adapter with its AdInfo3 callback. The public final
 * fields and the getters give the same references.
 */
package p.haeg.adapters;

public class AdapterPair {
 
    public final AdJsonProvider adapter;
    public final AdInfo3 callback;

    public AdapterPair(AdJsonProvider adapter, AdInfo3 callback) {
        this.adapter = adapter;
        this.callback = callback;
    }


    public AdJsonProvider getAdapter() {
        return adapter;
    }

    public AdInfo3 getCallback() {
        return callback;
    }
}
