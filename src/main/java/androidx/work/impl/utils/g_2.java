/*
 * A Callable that does one of two jobs, chosen by kind. With kind 0 it hands out the next job
 * scheduler id from a counter kept in the database preferences, bounded by intArg. With any other
 * kind it synchronously loads a Lottie composition from the raw resource intArg.
 */
package androidx.work.impl.utils;

import android.content.Context;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;

import app.util5.GenericWrapper;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;

import java.util.concurrent.Callable;

public final class g_2 implements Callable {
    public final int kind;
    public final Object holder;
    public final int intArg;

    public g_2(Object holder, int intArg, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.intArg = intArg;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                GenericWrapper wrapper = (GenericWrapper) this.holder;
                WorkDatabase workDatabase = (WorkDatabase) wrapper.target;
                Long storedId = workDatabase.preferenceDao().getLongValue("next_job_scheduler_id");
                // A missing preference counts as 0. Example with intArg 100: a stored 100 returns
                // 100 and stores 101; the next call sees 101, stores 1 and returns 0.
                int currentId = storedId != null ? (int) storedId.longValue() : 0;
                int nextId = currentId == Integer.MAX_VALUE ? 0 : currentId + 1;
                workDatabase.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long) nextId));
                if (currentId >= 0 && currentId <= this.intArg) {
                    return Integer.valueOf(currentId);
                }
                // Out of range: restart the sequence and hand out the lowest id
                ((WorkDatabase) wrapper.target).preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long) 1));
                return 0;
            default:
                LottieAnimationView lottieAnimationView = (LottieAnimationView) this.holder;
                int resId = this.intArg;
                // The view's p flag decides which fromRawResSync overload is used.
                if (lottieAnimationView.p) {
                    Context context = lottieAnimationView.getContext();
                    return LottieCompositionFactory.fromRawResSync(context, resId);
                }
                Context context2 = lottieAnimationView.getContext();
                return LottieCompositionFactory.fromRawResSync(context2, resId, null);
        }
    }
}
