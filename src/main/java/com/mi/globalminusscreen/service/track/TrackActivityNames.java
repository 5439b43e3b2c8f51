/*
 * Holds the fully qualified class names of four activities as string constants, each computed once
 * from its class at class load.
 */
package com.mi.globalminusscreen.service.track;

import com.mi.globalminusscreen.service.cricket.allscores.CricketCardAllScoresActivity;
import com.mi.globalminusscreen.service.cricket.settings.CricketSettingActivity;
import com.mi.globalminusscreen.service.health.ExerciseDetailActivity;
import com.mi.globalminusscreen.service.newsfeed.newsflow.NewsActivity;

public abstract class TrackActivityNames {

    /**
     * getName returns the binary name including the package, e.g. a top-level class gives
     * "package.ClassName".
     */
    public static final String exerciseDetailActivityName = ExerciseDetailActivity.class.getName();

    public static final String newsActivityName = NewsActivity.class.getName();

    public static final String cricketAllScoresActivityName = CricketCardAllScoresActivity.class.getName();

    public static final String cricketSettingActivityName = CricketSettingActivity.class.getName();
}
