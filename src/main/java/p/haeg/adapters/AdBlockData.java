package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdStateResult;

/**
 * One block rule's verdict on an ad: whether a rule matched, what it asks for, its reason, and the
 * app and domain names that the rule defines for the report. A blocking action leaves the ad
 * BLOCKED, a reporting one REPORTED; a check that matched nothing leaves its state UNKNOWN.
 */
public class AdBlockData {
    @NonNull
    private final ActionType action;
    @Nullable
    private final AdBlockReason blockReason;
    @Nullable
    private final String userDefineApp;
    @Nullable
    private final String userDefineDomain;

    public AdBlockData(@NonNull ActionType action, @Nullable AdBlockReason blockReason, @Nullable String userDefineApp, @Nullable String userDefineDomain) {
        this.action = action;
        this.blockReason = blockReason;
        this.userDefineApp = userDefineApp;
        this.userDefineDomain = userDefineDomain;
    }

    public boolean isMatched() {
        return action != ActionType.NONE;
    }

    @NonNull
    public ActionType getAction() {
        return action;
    }

    public AdBlockReason getBlockReason() {
        return blockReason;
    }

    @NonNull
    public AdStateResult getAdState() {
        switch (action) {
            case BLOCK_AND_SEND:
            case BLOCK_ONLY:
                return AdStateResult.BLOCKED;
            case REPORT_AND_SEND:
                return AdStateResult.REPORTED;
            default:
                return AdStateResult.UNKNOWN;
        }
    }

    @Nullable
    public String getUserDefineApp() {
        return userDefineApp;
    }

    @Nullable
    public String getUserDefineDomain() {
        return userDefineDomain;
    }
}
