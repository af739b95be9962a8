/*
 * Describes one kind of RecyclerView row: whether it handles the data at a position, how to create
 * its holder and how to bind that holder.
 */
package com.helper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class ItemDelegate<T> {

  protected abstract boolean isForViewType(T items, int position);

  protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

  protected abstract void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder,
                                           List<Object> payloads);

  /**
   * The recycle, attach and detach hooks do nothing unless a subclass overrides them.
   */
  protected void onViewRecycled(RecyclerView.ViewHolder holder) {

  }

  protected void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

  }

  protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {

  }
}
