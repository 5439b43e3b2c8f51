/*
 * Holds a replaceable static LogConfig, DefaultLogConfig.INSTANCE by default, which getRanker
 * reads.
 */
package app.search11;

import app.logging2.DefaultLogConfig;
import app.logging2.LogConfig;

public abstract class RankerHolder {
    public static LogConfig ranker = DefaultLogConfig.INSTANCE;

    public static LogConfig getRanker() {
        return ranker;
    }
}
