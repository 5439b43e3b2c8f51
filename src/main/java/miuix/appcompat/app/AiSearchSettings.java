package miuix.appcompat.app;

/**
 * The AI search settings, built from the stored switches (AiSearchHelper.loadConfig, CellAILayout):
 * {@code current = new AiSearchSettings()}, one static setter a switch, then {@code setGeminiConfig(geminiConfig)} and {@code build()}.
 * Read through AiConfig.getConfig().
 */
public final class AiSearchSettings {
    /** The settings being built and last built. */
    public static AiSearchSettings current;

    /** source_display_number: how many answer sources are shown. */
    public int limitNum;
    /** ai_answer_sug_switch. */
    public int suggestionMode;
    /** voice_input_switch. */
    public int voiceEnabled;
    /** multimodal_strategy. */
    public int multimodalStrategy;
    /** text_strategy. */
    public int textStrategy;
    /** gemini_config. */
    public int geminiConfig;
    /** input_suggestion_cache_logic. */
    public int inputSuggestionCacheLogic;
    /** multi_input_guide_switch. */
    public int multiInputGuideSwitch;
    /** multimodal_input_switch. */
    public int fileAddEnabled;
    /** result_follow_guide_switch. */
    public int mode;
    /** picture_search_switch (AiSearchHelper writes it directly). */
    public int imageSearchEnabled;
    /** The interested questions' switch: no stored switch sets it, so it stays 0. */
    public int interestedQuestionSwitch;

    /** Ends the building: the settings stand in {@link #current}. */
    public static AiSearchSettings build() {
        return current;
    }

    public static void setLimitNum(int sourceDisplayNumber) {
        current.limitNum = sourceDisplayNumber;
    }

    public static void setSuggestionMode(int suggestionMode) {
        current.suggestionMode = suggestionMode;
    }

    public static void setVoiceEnabled(int voiceEnabled) {
        current.voiceEnabled = voiceEnabled;
    }

    public static void setMultimodalStrategy(int multimodalStrategy) {
        current.multimodalStrategy = multimodalStrategy;
    }

    public static void setTextStrategy(int textStrategy) {
        current.textStrategy = textStrategy;
    }

    /** Sets the gemini config and hands back the settings. */
    public static AiSearchSettings setGeminiConfig(int geminiConfig) {
        current.geminiConfig = geminiConfig;
        return current;
    }

    public static void setInputSuggestionCacheLogic(int inputSuggestionCacheLogic) {
        current.inputSuggestionCacheLogic = inputSuggestionCacheLogic;
    }

    public static void setMultiInputGuideSwitch(int multiInputGuideSwitch) {
        current.multiInputGuideSwitch = multiInputGuideSwitch;
    }

    public static void setFileAddEnabled(int fileAddEnabled) {
        current.fileAddEnabled = fileAddEnabled;
    }

    public static void setMode(int mode) {
        current.mode = mode;
    }
}
