/*
 * Tracer for the fixed event algorithm_result_click, built on AsyncTracer, with one shared
 * WilsonScoreCalculator.
 */
package app.search.config;

import app.sort.score.WilsonScoreCalculator;

public final class AlgorithmResultClickTracer extends AsyncTracer {

    public static final WilsonScoreCalculator scoreCalculator = new WilsonScoreCalculator();

    public AlgorithmResultClickTracer() {
        super("algorithm_result_click");
    }
}
