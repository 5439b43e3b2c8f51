package p.haeg.adapters;

/** Thrown when a mediated ad can't be handled: no adapter for it, a missing listener, a failed download. */
public class MediationException extends Exception {
    public MediationException(String message) {
        super(message);
    }
}
