/*
 * Renders one row per AppInfo item: a title built from a fixed prefix and the app name, a
 * description, and a status area that shows either a colored dot or a progress bar. Each bind
 * first resets the dot, the progress bar and the holder's loading flag to their idle state. It
 * then switches on the item's status to set the status label and, for every status except 1, the
 * dot color.
 */
package com.helper.adapter2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helper.R;
import com.helper.adapter.BaseListAdapter;
import com.helper.customizeview.ShapeTextView;
import com.helper.model.AppInfo;
import com.helper.model.Item;

import java.util.List;

public class FindServiceDelegate extends BaseListAdapter<AppInfo, Item, FindServiceDelegate.FindServiceHolder> {

    public Activity activity;

    public FindServiceDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected FindServiceHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindItem(AppInfo app, FindServiceHolder holder, List<Object> payloads) {
        // A null or empty name is replaced by an empty string and written back into the model, so
        // later readers of appName see the same value that was displayed.
        app.appName = TextUtils.isEmpty(app.appName) ? "" : app.appName;
        holder.titleText.setText("扫描" + app.appName);
        String desStr = TextUtils.isEmpty(app.appDesc) ? "" : app.appDesc;
        holder.desText.setText(desStr);
        // These resets are needed because holders are recycled: a holder last bound to a status 1
        // item would otherwise keep its progress bar visible and loading set to true.
        holder.dotView.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.loading = false;
        ShapeTextView dotView;
        int color;

        switch (app.status) {
            case 0:
                holder.statesText.setText("待检测");
                dotView = holder.dotView;
                color = R.color.color01b6ff;
                break;
            case 1:
                holder.statesText.setText("扫描中");
                holder.dotView.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.loading = true;
                // Returning here skips the color step at the end, since the dot is hidden while
                // the progress bar shows.
                return;
            case 2:
                holder.statesText.setText("已安装");
                dotView = holder.dotView;
                color = R.color.color35ceb6;
                break;
            case 3:
                holder.statesText.setText("未安装");
                dotView = holder.dotView;
                color = R.color.colorff8274;
                break;
            default:
                // Any status outside 0 to 3 returns before a label or color is set, so the dot
                // stays visible and keeps the label and color the holder already had.
                return;
        }

        dotView.setTextBackColor(color);
    }

    @Override
    protected boolean matchesItem(Item item, List<Item> items, int position) {
        return items.get(position) instanceof AppInfo;
    }

    protected FindServiceHolder createHolder(ViewGroup parent) {
        return new FindServiceHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_find_service, parent, false));
    }

    class FindServiceHolder extends RecyclerView.ViewHolder {

        ShapeTextView dotView;
        ProgressBar progressBar;
        FrameLayout leftContent;
        TextView titleText;
        TextView statesText;
        TextView desText;
        boolean loading;

        public FindServiceHolder(View itemView) {
            super(itemView);
            dotView = itemView.findViewById(R.id.find_service_dot);
            progressBar = itemView.findViewById(R.id.find_service_search_anim_img);
            leftContent = itemView.findViewById(R.id.item_find_service_left_content);
            titleText = itemView.findViewById(R.id.item_find_service_title_tv);
            statesText = itemView.findViewById(R.id.item_find_service_states_tv);
            desText = itemView.findViewById(R.id.item_find_service_des_tv);
        }

    }

}
