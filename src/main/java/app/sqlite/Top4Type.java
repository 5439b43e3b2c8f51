package app.sqlite;

/**
 * Kind of a screen-time top-four list; DEFAULT is the one every list takes.
 */
public final class Top4Type extends IntValue {

    public static final Top4Type DEFAULT = new Top4Type(0);

    public Top4Type(int value) {
        super(value);
    }
}
