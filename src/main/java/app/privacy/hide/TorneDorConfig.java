package app.privacy.hide;

/**
 * The config version that SelleTecState reads when it is built; nothing in the tree sets it, so it
 * keeps its default.
 */
public final class TorneDorConfig {
    public static int version;
}
