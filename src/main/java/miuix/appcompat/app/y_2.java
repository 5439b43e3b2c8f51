package miuix.appcompat.app;

/**
 * The AI search settings, built from the stored switches (AiSearchHelper.loadConfig, CellAILayout):
 * {@code l = new y_2()}, one static setter a switch, then {@code g(geminiConfig)} and {@code a()}.
 * Read through AiConfig.getConfig().
 */
public final class y_2 {
    /** The settings being built and last built. */
    public static y_2 l;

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

    /** Ends the building: the settings stand in {@link #l}. */
    public static y_2 a() {
        return l;
    }

    public static void b(int sourceDisplayNumber) {
        l.limitNum = sourceDisplayNumber;
    }

    public static void c(int suggestionMode) {
        l.suggestionMode = suggestionMode;
    }

    public static void d(int voiceEnabled) {
        l.voiceEnabled = voiceEnabled;
    }

    public static void e(int multimodalStrategy) {
        l.multimodalStrategy = multimodalStrategy;
    }

    public static void f(int textStrategy) {
        l.textStrategy = textStrategy;
    }

    /** Sets the gemini config and hands back the settings. */
    public static y_2 g(int geminiConfig) {
        l.geminiConfig = geminiConfig;
        return l;
    }

    public static void h(int inputSuggestionCacheLogic) {
        l.inputSuggestionCacheLogic = inputSuggestionCacheLogic;
    }

    public static void i(int multiInputGuideSwitch) {
        l.multiInputGuideSwitch = multiInputGuideSwitch;
    }

    public static void j(int fileAddEnabled) {
        l.fileAddEnabled = fileAddEnabled;
    }

    public static void k(int mode) {
        l.mode = mode;
    }
}
