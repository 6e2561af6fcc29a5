/*
 * Keeps its own copy of the items and inflates every row from a single layout resource, wrapping
 * each row in a SmartViewHolder. RecyclerView's onBindViewHolder looks up the item at that
 * position and passes it to the subclass's three-argument overload. refresh replaces the whole
 * copy and redraws every row.
 */
package org.telegram.ours.ui.adapters.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over SmartViewHolder rows of one layout; subclasses fill each row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    /**
     * The adapter owns this copy, so later changes to the passed collection do not show until
     * refresh is called.
     */
    private final List<T> list = new ArrayList<>();
    private final int layoutId;

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId) {
        // A null collection starts the adapter empty.
        if (collection != null) {
            list.addAll(collection);
        }
        this.layoutId = layoutId;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), null);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // Replaces the rows with the given ones.
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        list.clear();
        // Unlike the constructor, this line does not accept null: addAll throws
        // NullPointerException on a null collection.
        list.addAll(collection);
        notifyDataSetChanged();
        return this;
    }
}
