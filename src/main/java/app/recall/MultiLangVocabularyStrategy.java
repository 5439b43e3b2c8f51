package app.recall;

public final class MultiLangVocabularyStrategy extends VocabularyRecaller {

    public final boolean enabled;
    public final String name;
    public MultiLangVocabularyStrategy(boolean enabled) {
        // The name passed to super is also kept here; getName returns this copy.
        super("vocabulary_multi_lang", enabled);
        this.enabled = enabled;
        this.name = "vocabulary_multi_lang";
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The vocabulary type differs from the name; don't use one for the other.
     */
    @Override
    public String getVocabularyType() {
        return "multi_lang";
    }
}
