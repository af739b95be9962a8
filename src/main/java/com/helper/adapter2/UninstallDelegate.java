/*
 * Renders a static row for EmptyItem entries with one button; a click on it posts a SignalEvent on
 * RxBus for whatever subscriber handles it. The row carries no data, so bindItem does nothing and
 * all wiring happens once, in the holder constructor.
 */
package com.helper.adapter2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helper.R;
import com.helper.adapter.BaseListAdapter;
import com.helper.customizeview.ShapeTextView;
import com.helper.event.SignalEvent;
import com.helper.model.EmptyItem;
import com.helper.model.Item;
import com.helper.utils.RxBus;

import java.util.List;

public class UninstallDelegate extends BaseListAdapter<EmptyItem, Item, UninstallDelegate.UninstallHolder> {

    public Activity activity;

    public UninstallDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected UninstallHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    /**
     * Nothing here depends on the item, so recycled holders need no rebinding.
     */
    @Override
    protected void bindItem(EmptyItem t, UninstallHolder holder, List<Object> payloads) {

    }

    @Override
    protected boolean matchesItem(Item item, List<Item> items, int position) {
        // Matches by the runtime type of the element at position only.
        return items.get(position) instanceof EmptyItem;
    }

    protected UninstallHolder createHolder(ViewGroup parent) {
        return new UninstallHolder(LayoutInflater.from(activity).inflate(R.layout.item_uninstall_service, parent, false));
    }

    class UninstallHolder extends RecyclerView.ViewHolder {

        ShapeTextView uninstallButton;

        public UninstallHolder(View itemView) {
            super(itemView);
            uninstallButton = itemView.findViewById(R.id.item_uninstall_btn);
            // The listener is set once per holder rather than per bind, because the click does not
            // depend on which item the holder shows.
            uninstallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.post(new SignalEvent());
                }
            });
        }

    }

}
