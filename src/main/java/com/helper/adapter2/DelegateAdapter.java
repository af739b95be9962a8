/*
 * RecyclerView adapter that holds no row logic of its own: it keeps the item list and forwards
 * view-type lookup, holder creation, binding with payloads, and attach, detach and recycle events
 * to an AdapterDelegatesManager. The manager decides which delegate handles a row from the list
 * and the position. Delegates must therefore be registered through addDelegate before the adapter
 * is attached to a RecyclerView; ServiceAdapter does this in its constructor.
 */
package com.helper.adapter2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.helper.adapter.AdapterDelegatesManager;
import com.helper.adapter.ItemDelegate;
import com.helper.model.Item;

import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list are what the adapter
     * reads on the next layout or notify.
     */
    private List<? extends Item> items;
    private AdapterDelegatesManager<List<? extends Item>> delegatesManager;

    public DelegateAdapter(Activity activity, List<? extends Item> items) {
        this.items = items;
        delegatesManager = new AdapterDelegatesManager<>();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data exists.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(items, position);
    }

    // Binding is done in the overload that takes payloads.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        delegatesManager.onBindViewHolder(items, position, holder, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    public void addDelegate(ItemDelegate delegate) {
        if (delegatesManager == null) {
            throw new NullPointerException("AdapterDelegatesManager is null!");
        }

        delegatesManager.addDelegate(delegate);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegatesManager.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegatesManager.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegatesManager.onViewRecycled(holder);
    }
}
