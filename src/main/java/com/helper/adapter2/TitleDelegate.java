/*
 * Renders a title row for each ItemSummary item: the label becomes the text, and the icon, a
 * drawable resource id, is drawn to the left of that text.
 */
package com.helper.adapter2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helper.R;
import com.helper.adapter.BaseListAdapter;
import com.helper.model.Item;
import com.helper.model.ItemSummary;

import java.util.List;

public class TitleDelegate extends BaseListAdapter<ItemSummary, Item, TitleDelegate.TitleHolder> {

    public Activity activity;

    public TitleDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected TitleHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindItem(ItemSummary t, TitleHolder holder, List<Object> payloads) {
        holder.titleText.setText(t.label);
        // The drawable is loaded through the activity's resources on every bind.
        // setCompoundDrawablesWithIntrinsicBounds sizes it to its own intrinsic width and height,
        // so no bounds need to be set by hand.
        Drawable drawable = activity.getResources().getDrawable(t.icon);
        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    protected boolean matchesItem(Item item, List<Item> items, int position) {
        // Selection is by the runtime type of the element at position; the item argument is not
        // consulted.
        return items.get(position) instanceof ItemSummary;
    }

    protected TitleHolder createHolder(ViewGroup parent) {
        return new TitleHolder(LayoutInflater.from(activity).inflate(R.layout.item_title, parent, false));
    }

    class TitleHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public TitleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_title_tv);
        }

    }
}
