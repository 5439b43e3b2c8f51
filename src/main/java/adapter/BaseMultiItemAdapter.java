package adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import item.ItemTypeProvider;

/**
 * RecyclerView adapter over a list of items of several kinds: each item's type (its
 * ItemTypeProvider value, else 0) picks the layout registered for it with addItemType, and
 * subclasses bind the item in convert.
 */
public abstract class BaseMultiItemAdapter<T> extends RecyclerView.Adapter<ItemHolder> {
    protected final Context mContext;
    private final SparseIntArray layouts = new SparseIntArray();
    private List<T> data = new ArrayList<>();

    public BaseMultiItemAdapter(Context context) {
        mContext = context;
    }

    protected final void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        if (item instanceof ItemTypeProvider) {
            return ((ItemTypeProvider) item).getItemType();
        }
        return item instanceof adapter.ItemTypeProvider ? ((adapter.ItemTypeProvider) item).getItemType() : 0;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false));
    }

    protected ItemHolder createHolder(View view) {
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        convert(holder, getItem(position));
    }

    public abstract void convert(ItemHolder holder, T item);
}
