/*
 * Routes a RecyclerView adapter's calls to ItemDelegate objects, one per row kind. getItemViewType
 * returns the index of the first delegate, in registration order, that accepts the item. Creation,
 * binding and the recycle and window callbacks then use that index to reach the same delegate
 * again, taking it from viewType or from the holder's getItemViewType.
 */
package com.helper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the delegates of a multi-type list; a delegate's view type is its index here.
 */
public class AdapterDelegatesManager<T> {

    /**
     * The index is the view type, so delegates must all be added before the adapter asks for types
     * and must never be reordered. An unknown view type makes get throw IndexOutOfBoundsException.
     */
    private final List<ItemDelegate<T>> delegates = new ArrayList<>();

    public void addDelegate(ItemDelegate<T> delegate) {
        delegates.add(delegate);
    }

    public int getItemViewType(T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(items, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No delegate for the item at position " + position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        delegates.get(holder.getItemViewType()).onBindViewHolder(items, position, holder, payloads);
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegates.get(holder.getItemViewType()).onViewRecycled(holder);
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegates.get(holder.getItemViewType()).onViewAttachedToWindow(holder);
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegates.get(holder.getItemViewType()).onViewDetachedFromWindow(holder);
    }
}
