package app.transform2;

public final class TransformEntry {
    public final Class fromClass;
    public final Class toClass;

    /**
     * Matched by EntryList when fromClass accepts the input resource and toClass fits the target.
     */
    public TransformEntry(Class fromClass, Class toClass) {
        this.fromClass = fromClass;
        this.toClass = toClass;
    }
}
