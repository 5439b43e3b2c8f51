package widget;

import android.content.Context;

import androidx.core.util.Consumer;

import com.mi.globalminusscreen.database.dao.WidgetInfoDao;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.database.repository.WidgetRepository;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.entity.WidgetAction;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.CallbackDispatcher;
import app.util4.TaskExecutor;

/**
 * The app's one repository of widget infos, made on first use over the application context; it
 * reads and writes through WidgetRepository.
 */
public final class DbRepositoryProvider extends WidgetRepository {
    private static volatile DbRepositoryProvider instance;

    private final Context context;

    private DbRepositoryProvider(Context context) {
        super(context);
        this.context = context;
    }

    public static DbRepositoryProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (DbRepositoryProvider.class) {
                if (instance == null) {
                    instance = new DbRepositoryProvider(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public WidgetInfoDao getWidgetInfoDao() {
        return mDao;
    }

    /**
     * Saves the item on the pool through CallbackDispatcher's store branch (update when it has a
     * row, insert otherwise). A new row's id is written back onto the item, so the next save
     * updates it; the callback, if any, then gets the id.
     */
    public void save(ItemInfo item, Consumer<Long> callback) {
        TaskExecutor.execute(() -> {
            WidgetAction action = (WidgetAction) new CallbackDispatcher(0, this, item).get();
            if (action.actionType == 2) {
                item.id = action.id;
            }
            if (callback != null) {
                callback.accept(action.id);
            }
        });
    }

    /**
     * Stored cards of the stack that it no longer holds are deleted (its type-4 row only when
     * one card is left), then each card is updated or stored with its place in the stack.
     */
    public void prepareStackItem(StackItemInfo stack) {
        List<ItemInfo> cards = stack.getItemInfos();
        if (stack.id > 0L) {
            List<WidgetInfoEntity> deletes = new ArrayList<>();
            for (WidgetInfoEntity old : mDao.getAllWidgetWithStackId(stack.stackId)) {
                boolean delete = true;
                for (ItemInfo card : cards) {
                    if (card.id == old.id) {
                        delete = false;
                        break;
                    }
                }
                if (old.itemType == 4) {
                    delete = cards.size() == 1;
                }
                if (delete) {
                    deletes.add(old);
                }
            }
            for (WidgetInfoEntity old : deletes) {
                mDao.deleteById(old.id);
            }
        }
        for (int i = 0; i < cards.size(); i++) {
            ItemInfo card = cards.get(i);
            WidgetInfoEntity entity = card.toDatabase(context);
            entity.orderInStack = i;
            if (entity.id > 0L) {
                mDao.updateOne(entity);
            } else {
                card.id = mDao.storeOne(entity);
            }
        }
    }
}
