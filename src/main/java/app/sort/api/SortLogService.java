package app.sort.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs how a finished search's result containers were sorted; SearchScoreCalculator is the one
 * implementation. Returns the list it was given.
 */
public interface SortLogService {
    List<?> logSearchSort(ArrayList<?> scores);
}
