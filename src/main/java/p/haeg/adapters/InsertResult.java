package p.haeg.adapters;

public enum InsertResult {
    INSERTED,
    UPDATED,
    ERROR;

    /**
     * Builds a new array on each call, so a caller may change it freely.
     */
    public static InsertResult[] all() {
        return new InsertResult[] {INSERTED, UPDATED, ERROR};
    }
}
