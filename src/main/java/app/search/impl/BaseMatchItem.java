/*
 * Base search result that carries a title, key, group id, source key and score, and implements
 * MatchItem for recall code. The score starts at 0.0 and the match type at Algorithm until the
 * setters change them. Grouping folds in the user handle, so the same key under two users forms
 * two groups, while the unique string is the key alone.
 */
package app.search.impl;

import android.os.Process;
import android.os.UserHandle;

import app.keys.ComponentUserKey;
import app.search.recall.MatchItem;

import com.mi.selletec.common.component.recall.MatchType;

public class BaseMatchItem implements MatchItem {
    public final String groupId;
    public final String key;
    public MatchType matchType;
    public Double score;
    public final ComponentUserKey source;
    public final String title;
    public int hitCount = 0;
    /**
     * Defaults to the calling process's user. The five-argument constructor replaces it, because
     * field initializers run before the constructor body.
     */
    public UserHandle userHandle = Process.myUserHandle();

    public BaseMatchItem(String title, String key, String groupId, ComponentUserKey source) {
        this.score = 0.0d;
        this.matchType = MatchType.Algorithm;
        this.title = title;
        this.key = key;
        this.groupId = groupId;
        this.source = source;
    }

    public BaseMatchItem(String title, String key, String groupId, ComponentUserKey source, UserHandle userHandle) {
        this.score = 0.0d;
        this.matchType = MatchType.Algorithm;
        this.title = title;
        this.key = key;
        this.groupId = groupId;
        this.source = source;
        this.userHandle = userHandle;
    }

    @Override // app.search.recall.MatchItem
    public String getGroupByString() {
        // For example, key "com.a" with a handle whose hashCode is 10 gives "com.a_10".
        return this.key + "_" + this.userHandle.hashCode();
    }

    @Override // app.search.recall.MatchItem
    public final double getMatchScore() {
        // setMatchScore always boxes a primitive, so after it runs this unboxing has a value to
        // read.
        return this.score.doubleValue();
    }

    @Override // app.search.recall.MatchItem
    public final String getMatchTitle() {
        return this.title;
    }

    @Override // app.search.recall.MatchItem
    public String getUniqueString() {
        return this.key;
    }

    @Override // app.search.recall.MatchItem
    public final void setMatchScore(double score) {
        this.score = Double.valueOf(score);
    }

    @Override // app.search.recall.MatchItem
    public final void setMatchType(MatchType type) {
        this.matchType = type;
    }
}
