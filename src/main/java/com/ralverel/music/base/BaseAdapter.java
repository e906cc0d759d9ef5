/*
 * Adapts a caller-owned ArrayList to a RecyclerView, letting each subclass pick a row type, name
 * the binding class for that type and fill the row. onCreateViewHolder inflates that class through
 * its static three-argument inflate and wires one click listener per holder. onBindViewHolder
 * passes the holder's binding, item and view type to onBindView.
 */
package com.ralverel.music.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;

/** A RecyclerView adapter over a list, each row a view binding its subclass names. */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; whoever changes it must send the matching notify call or the
     * rows go stale.
     */
    protected final ArrayList<T> list;
    /**
     * Taken from the parent in each onCreateViewHolder, so it is null until the first row is
     * created.
     */
    protected Context context;
    private OnItemClickListener<T> onItemClickListener;

    public BaseAdapter(ArrayList<T> list) {
        this.list = list;
    }

    public abstract int getItemViewType(int position, T item);

    public abstract void onBindView(ViewBinding binding, T item, int position, int viewType, ArrayList<T> list);

    public abstract Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType);

    public interface OnItemClickListener<T> {
        void onItemClick(BaseAdapter<T> adapter, View view, T item, int position);
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener<T> l) {
        this.onItemClickListener = l;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        Class<? extends ViewBinding> type = onCreateView(parent, viewType);
        ViewBinding binding;
        try {
            // attachToRoot is false because RecyclerView attaches row views itself.
            binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, LayoutInflater.from(context), parent, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate " + type, e);
        }
        ViewHolder holder = new ViewHolder(binding);
        binding.getRoot().setOnClickListener(v -> {
            // The position is read at click time because a holder is reused for other positions;
            // NO_POSITION, during removal or a pending layout, skips the callback.
            int position = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, list.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Uses the holder's view type, which is the value getItemViewType returned when the holder
        // was created.
        onBindView(holder.binding, list.get(position), position, holder.getItemViewType(), list);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewBinding binding;

        public ViewHolder(@NonNull ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
