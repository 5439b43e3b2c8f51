package app.metrics2;

/**
 * The stored-entity form of one discovery item, as RunStore hands it out and the recorder's
 * unified-entities batch carries it.
 */
public interface ImageReference {
}
