package tracking;

import app.search.config.BaseSearchTracer;

/**
 * The AI answer state (ai_answer_state) event; the caller adds its parameters.
 */
public final class AnswerStateEvent extends BaseSearchTracer {
    public AnswerStateEvent(String str) {
        super(str);
    }
}
