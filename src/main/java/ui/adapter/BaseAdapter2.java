/*
 * Generic RecyclerView adapter that keeps a list of T items and builds VH holders for them.
 * onCreateViewHolder picks a holder by view type. Type 546 is a footer with its own click
 * dispatcher. Types 273, 819 and 1365 are built with no view. Every other type inflates a layout
 * through createDefaultViewHolder, which subclasses may override. createHolder finds the concrete
 * VH class through reflection on the subclass's generic type arguments. getItemViewType maps
 * positions to types, and bindItem sends data rows to the subclass's convert while the footer is
 * laid out from footer.position.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.common3.CommonUtils;
import app.ratecard.ClickDispatcher;

import com.mi.globalminusscreen.devmode.TaggedCallback;

import grid.AdapterSpanSizeLookup;

import java.lang.reflect.Constructor;
import java.lang.reflect.GenericSignatureFormatError;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.MalformedParameterizedTypeException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter2<T, VH extends BaseViewHolder2> extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Never null after construction: a null list passed to the constructor is replaced by an empty
     * ArrayList.
     */
    public List<T> data;
    public final FooterState footer;
    public LayoutInflater inflater;
    /**
     * A zero layout id leaves this field at its default of 0. SimpleDefaultAdapter passes 0 and
     * supplies a layout for each view type instead.
     */
    public int layoutRes;
    public TaggedCallback devHelper;
    public RecyclerView recyclerView;

    public abstract void convert(VH holder, T item);

    public BaseAdapter2(int layoutRes, Context context, List<T> items) {
        new LinearInterpolator();
        this.context = context;
        this.data = items == null ? new ArrayList<>() : items;
        if (layoutRes != 0) {
            this.layoutRes = layoutRes;
        }
        FooterState footer = new FooterState();
        // The footer starts in state 1, which bindItem uses to hide view 0.
        footer.position = 1;
        this.footer = footer;
    }

    /**
     * Example: for MyAdapter extends BaseAdapter2<String, MyHolder>, the generic superclass
     * arguments are String and MyHolder. The loop skips String, picks MyHolder and ends; if
     * nothing matches, it climbs to the next superclass.
     */
    public final BaseViewHolder2 createHolder(View view) {
        Class clz = getClass();
        Class type = null;
        // Looks for a BaseViewHolder2 subclass among the generic type arguments of the class hierarchy.
        for (Class t = clz; type == null && t != null; t = t.getSuperclass()) {
            try {
                Type tp = t.getGenericSuperclass();
                if (tp instanceof ParameterizedType) {
                    Type[] ts = ((ParameterizedType) tp).getActualTypeArguments();
                    int length = ts.length;
                    int index = 0;
                    while (true) {
                        if (index < length) {
                            Type temp = ts[index];
                            if (temp instanceof Class) {
                                Class tempClass = (Class) temp;
                                if (BaseViewHolder2.class.isAssignableFrom(tempClass)) {
                                    type = tempClass;
                                    break;
                                }
                            }
                            index++;
                        } else {
                            break;
                        }
                    }
                }
            } catch (GenericSignatureFormatError | TypeNotPresentException | MalformedParameterizedTypeException e) {
                e.printStackTrace();
            }
        }

        Constructor constructor = null;
        BaseViewHolder2 vh = null;

        try {
            if (type == null) {
                // With no VH type found in the hierarchy, a plain BaseViewHolder2 is used.
                return new BaseViewHolder2(view);
            }

            // A non-static inner class needs its enclosing instance as the first constructor
            // argument. The lookup uses the runtime adapter class and passes this; if no such
            // constructor exists, the NoSuchMethodException path below falls back to a plain
            // holder.
            if (type.isMemberClass() && !Modifier.isStatic(type.getModifiers())) {
                constructor = type.getDeclaredConstructor(getClass(), View.class);
                constructor.setAccessible(true);
                return vh = (BaseViewHolder2) constructor.newInstance(this, view);
            }

            constructor = type.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            vh = (BaseViewHolder2) constructor.newInstance(view);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Any reflection failure is printed and leaves vh null, so a plain BaseViewHolder2 is
        // returned instead.
        return vh == null ? new BaseViewHolder2(view) : vh;
    }

    /**
     * An adapter can be bound to only one RecyclerView; a second call throws whether or not the
     * view differs.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            throw new RuntimeException("Don't bind twice");
        } else {
            this.recyclerView = recyclerView;
            this.recyclerView.setAdapter(this);
        }
    }

    public void recycleHolder(BaseViewHolder2 holder) {
        super.onViewRecycled(holder);
    }

    public void attachHolder(BaseViewHolder2 holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // Rows of the four special types span every column in a staggered grid, so they sit on a
        // full row of their own.
        if ((type == 1365 || type == 273 || type == 819 || type == 546) && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }

    }

    /**
     * Does nothing by default; subclasses override it to apply partial updates when
     * onBindViewHolder gets payloads.
     */
    public void convertPayloads(VH holder, T item, List payloads) {
    }

    /**
     * The base RecyclerView returns 0 here, which bindItem treats as a data row.
     */
    public int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Type 0 and any type not listed go to convert with getItem(position), which is null for an
     * out-of-range position. Types 273, 819 and 1365 bind nothing.
     */
    public final void bindItem(BaseViewHolder2 holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                holder.adapter = this;
                this.convert((VH) holder, this.getItem(position));
                break;
            case 273:
            case 819:
            case 1365:
                break;
            case 546:
                if (holder.rootView != null) {
                    ViewGroup.LayoutParams params = holder.rootView.getLayoutParams();
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) params;
                    boolean isTablet = CommonUtils.isTablet();
                    if (isTablet) {
                        // On tablets the footer gets a 120-pixel bottom margin; elsewhere the
                        // margin is reset to 0, because a recycled view may still carry the old
                        // value.
                        layoutParams.bottomMargin = 120;
                    } else {
                        layoutParams.bottomMargin = 0;
                    }

                    holder.rootView.setLayoutParams(layoutParams);
                }

                // Each case calls setFirstViewVisible twice, and the second call sets the final
                // visibility. Only state 3 leaves view 0 visible, and any value outside 1 to 4
                // leaves it untouched.
                switch (this.footer.position) {
                    case 1:
                        holder.setFirstViewVisible(false);
                        holder.setFirstViewVisible(false);
                        break;
                    case 2:
                        holder.setFirstViewVisible(true);
                        holder.setFirstViewVisible(false);
                        break;
                    case 3:
                        holder.setFirstViewVisible(false);
                        holder.setFirstViewVisible(true);
                        break;
                    case 4:
                        holder.setFirstViewVisible(false);
                        holder.setFirstViewVisible(false);
                }
                break;
            default:
                holder.adapter = this;
                this.convert((VH) holder, this.getItem(position));
        }

    }

    public BaseViewHolder2 createDefaultViewHolder(ViewGroup parent, int viewType) {
        int layoutId = this.layoutRes;
        LayoutInflater inflater = this.inflater;
        View view;
        if (inflater == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        } else {
            view = inflater.inflate(layoutId, parent, false);
        }

        return this.createHolder(view);
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 view = null;
        // The inflater is reset from the adapter's context on each create, so the null branches
        // below are used only when createDefaultViewHolder is called on its own.
        this.inflater = LayoutInflater.from(this.context);
        switch (viewType) {
            case 273:
            case 819:
                view = createHolder((View) null);
                break;
            case 546:
                LayoutInflater inflater = this.inflater;
                View footerView;
                if (inflater == null) {
                    footerView = LayoutInflater.from(parent.getContext()).inflate(0, parent, false);
                } else {
                    footerView = inflater.inflate(0, parent, false);
                }

                view = this.createHolder(footerView);
                // The footer's click dispatcher gets the adapter with tag 6, while data rows get
                // their holder with tag 7.
                view.itemView.setOnClickListener(new ClickDispatcher(this, 6));
                break;
            default:
                switch (viewType) {
                    case 1365:
                        view = createHolder((View) null);
                        break;
                    default:
                        view = this.createDefaultViewHolder(parent, viewType);
                        view.itemView.setOnClickListener(new ClickDispatcher(view, 7));
                }
        }

        // Every holder gets a reference to its adapter, including those that bindItem never
        // converts.
        view.adapter = this;
        return view;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Only a GridLayoutManager gets the adapter's span lookup; other layout managers are
            // left as they are.
            gridLayoutManager.setSpanSizeLookup(new AdapterSpanSizeLookup(this, gridLayoutManager, 1));
        }

    }

    @Override
    public final int getItemCount() {
        // Counts the data rows only, so RecyclerView asks for types and bindings only for
        // positions inside the list.
        return this.data.size();
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so an item's id changes whenever rows before it are inserted or
        // removed.
        return (long) position;
    }

    public final int getItemPosition(T item) {
        // Returns -1 for a null item or an empty list; otherwise indexOf returns the first element
        // equal to item, or -1.
        return item != null && this.data != null && !this.data.isEmpty() ? this.data.indexOf(item) : -1;
    }

    public final T getItem(int position) {
        // An out-of-range position gives null rather than throwing.
        return position >= 0 && position < this.data.size() ? this.data.get(position) : null;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < 0) {
            // A negative position maps to 273.
            return 273;
        } else {
            int numIdx = this.data.size();
            if (position < numIdx) {
                return this.getDefItemViewType(position);
            } else {
                // Any position at or past the end gives a non-negative difference, so it maps to
                // 546. Example: with 3 items, position 3 gives 3 - 3 = 0, which is type 546.
                return position - numIdx < 0 ? 819 : 546;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((BaseViewHolder2) holder, position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        BaseViewHolder2 viewHolder = (BaseViewHolder2) holder;
        // Non-empty payloads lead to a partial update through convertPayloads; an empty list does
        // a full bindItem.
        if (payloads.size() > 0) {
            T item = this.getItem(position);
            this.convertPayloads((VH) viewHolder, item, payloads);
        } else {
            this.bindItem(viewHolder, position);
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        this.attachHolder((BaseViewHolder2) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        this.recycleHolder((BaseViewHolder2) holder);
    }

    /**
     * Swaps the contents in place without notifying RecyclerView, unlike setNewData; the caller
     * must signal the change.
     */
    public final void replaceData(List<T> data) {
        if (data != null && data == this.data) {
            // If the caller passes the adapter's own list, it is copied first; otherwise clear()
            // would also empty the source and addAll would add nothing.
            data = new ArrayList<>(data);
        }
        if (this.data == null) {
            this.data = new ArrayList<>();
        }

        if (!this.data.isEmpty()) {
            this.data.clear();
        }

        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
        }

    }

    public final void remove(int position) {
        // Negative positions and positions at or past the size are ignored. Once the list becomes
        // empty, the whole set is refreshed as well.
        if (position >= 0 && this.data.size() > position) {
            this.data.remove(position);
            // The removal is notified before the emptiness check; when the last item goes, a full
            // refresh follows.
            this.notifyItemRemoved(position);
            int removedCount = 0;
            List d = this.data;
            if (d != null) {
                removedCount = d.size();
            }

            if (removedCount == 0) {
                this.notifyDataSetChanged();
            }
        }

    }

    public void setNewData(List<T> data) {
        // The same copy-before-clear guard as replaceData, so passing this.data back in keeps its
        // items.
        if (data != null && data == this.data) {
            data = new ArrayList<>(data);
        }
        if (this.data == null) {
            this.data = new ArrayList<>();
        }

        if (!this.data.isEmpty()) {
            this.data.clear();
        }

        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
        }

        // Always does a full refresh, even when the new list is null or empty.
        this.notifyDataSetChanged();
    }
}
