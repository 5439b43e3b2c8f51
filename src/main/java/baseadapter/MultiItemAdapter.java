package baseadapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemTypeProvider;

/**
 * RecyclerView adapter over a mutable list of typed items: each item's itemType picks the layout
 * registered with addItemType, and subclasses bind it in convert.
 */
public abstract class MultiItemAdapter<T extends ItemTypeProvider, VH extends ItemViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context mContext;
    private final SparseIntArray layouts = new SparseIntArray();
    private final List<T> data = new ArrayList<>();

    public MultiItemAdapter(Context context) {
        mContext = context;
    }

    protected final void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    public List<T> getData() {
        return data;
    }

    public T getItemOrNull(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getItemPosition(T item) {
        return data.indexOf(item);
    }

    public void remove(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return (VH) new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        onRecyclerViewAttached(recyclerView);
    }

    public void onRecyclerViewAttached(RecyclerView recyclerView) {
    }

    public abstract void convert(VH holder, T item);
}
