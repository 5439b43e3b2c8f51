/*
 * Holds the fully qualified class names of four activities as constants. They are computed once,
 * in a static initializer, when the class loads, so each later read is a plain field access with
 * no getName call.
 */
package com.mi.globalminusscreen.service.track;

import com.mi.globalminusscreen.service.cricket.allscores.CricketCardAllScoresActivity;
import com.mi.globalminusscreen.service.cricket.settings.CricketSettingActivity;
import com.mi.globalminusscreen.service.health.ExerciseDetailActivity;
import com.mi.globalminusscreen.service.newsfeed.newsflow.NewsActivity;

public abstract class TrackPageNames {
    public static final String cricketAllScoresActivityName;
    public static final String cricketSettingActivityName;
    public static final String exerciseDetailActivityName;
    public static final String newsActivityName;

    static {
        // Each value is the package-qualified name returned by Class.getName.
        exerciseDetailActivityName = ExerciseDetailActivity.class.getName();
        newsActivityName = NewsActivity.class.getName();
        cricketAllScoresActivityName = CricketCardAllScoresActivity.class.getName();
        cricketSettingActivityName = CricketSettingActivity.class.getName();
    }
}
