/*
 * Function1 callback that receives a SQLiteConnection, runs one of two stored insert operations
 * through an InsertStatementAdapter, and returns null.
 */
package app.bridge;

import com.mi.selletec.settings.InsertStatementAdapter;
import com.mi.globalminusscreen.service.health.steps.ExerciseGoal;

import java.util.List;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

public final class DatabaseInsertAction implements Function1 {
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;

    public /* synthetic */ DatabaseInsertAction(int i, Object obj, Object obj2) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        // A $r8$classId of 0 inserts f$1 as an ExerciseGoal array through the adapter in
        // MultiTypeHolder.state. Any other id inserts f$1 as a List through DispatchHolder.extra.
        // If f$0 or f$1 has the wrong type for the id, the casts throw ClassCastException.
        int i = this.$r8$classId;
        SQLiteConnection sqliteDatabase = (SQLiteConnection) obj;
        switch (i) {
            case 0:
                ((InsertStatementAdapter) ((MultiTypeHolder) this.f$0).state).insert(sqliteDatabase, (ExerciseGoal[]) this.f$1);
                return null;
            default:
                ((InsertStatementAdapter) ((DispatchHolder) this.f$0).extra).insert(sqliteDatabase, (List) this.f$1);
                return null;
        }
    }
}
