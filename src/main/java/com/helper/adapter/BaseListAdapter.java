package com.helper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Delegate over a whole List<T> that handles only the items of subtype I. matchesItem picks those
 * positions.
 */
public abstract class BaseListAdapter<I extends T, T, VH extends RecyclerView.ViewHolder> extends ItemDelegate<List<T>> {

  protected abstract boolean matchesItem(T item, List<T> items, int position);

  protected abstract void bindItem(I item, VH holder, List<Object> payloads);

  @Override
  protected final boolean isForViewType(List<T> items, int position) {
    return matchesItem(items.get(position), items, position);
  }

  @Override
  protected abstract VH onCreateViewHolder(ViewGroup parent);

  @SuppressWarnings("unchecked")
  @Override
  protected void onBindViewHolder(List<T> items, int position, RecyclerView.ViewHolder holder,
                                  List<Object> payloads) {
    bindItem((I) items.get(position), (VH) holder, payloads);
  }
}
