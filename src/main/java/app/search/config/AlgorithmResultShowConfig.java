package app.search.config;

import app.sort.score.WilsonScoreCalculator;

/**
 * The "algorithm_result_show" event: the scores behind a shown result, the counterpart of
 * AlgorithmResultClickTracer.
 */
public final class AlgorithmResultShowConfig extends AsyncTracer {

    public static final WilsonScoreCalculator scoreCalculator = new WilsonScoreCalculator();

    public AlgorithmResultShowConfig() {
        super("algorithm_result_show");
    }
}
