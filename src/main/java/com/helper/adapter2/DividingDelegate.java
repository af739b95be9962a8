/*
 * Renders a divider row for each Metrics item in the list. The holder's root view is the divider
 * itself. Each bind gives it new layout params with a height of half a density-independent pixel
 * and margins taken from the item's left, top, right and bottom values, all converted from dp to
 * pixels through DensityUtils.
 */
package com.helper.adapter2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.helper.R;
import com.helper.adapter.BaseListAdapter;
import com.helper.model.Item;
import com.helper.model.Metrics;
import com.helper.utils.DensityUtils;

import java.util.List;

public class DividingDelegate extends BaseListAdapter<Metrics, Item, DividingDelegate.DividingHolder> {

    public Activity activity;

    public DividingDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected DividingHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindItem(Metrics t, DividingHolder holder, List<Object> payloads) {
        // New params are built on every bind because holders are recycled between Metrics items
        // that can carry different margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 0.5f));
        params.setMargins(DensityUtils.dp2px(activity, t.left),
                DensityUtils.dp2px(activity, t.top),
                DensityUtils.dp2px(activity, t.right),
                DensityUtils.dp2px(activity, t.bottom));
        holder.dividerView.setLayoutParams(params);
    }

    @Override
    protected boolean matchesItem(Item item, List<Item> items, int position) {
        // Only the element at position is checked, by its runtime type; the item argument is not
        // used.
        return items.get(position) instanceof Metrics;
    }

    protected DividingHolder createHolder(ViewGroup parent) {
        return new DividingHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_dividing, parent, false));
    }

    class DividingHolder extends RecyclerView.ViewHolder {

        View dividerView;

        public DividingHolder(View itemView) {
            super(itemView);
            dividerView = itemView;
        }
    }

}
