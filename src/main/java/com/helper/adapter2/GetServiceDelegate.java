/*
 * Renders one row per AppSummary item with a name and an ItemServiceStatesView driven by the
 * item's numeric status. Downloads go through prepareDownload, which waits for storage permission
 * via PermissionUtils, then sets status 1, starts the download and posts a FlagEvent(true) on
 * RxBus. Completion sets status 0 and posts an EmptyEvent; an error sets status 3. A bind whose
 * first payload is the string startDown starts a download without rebinding the rest of the row.
 */
package com.helper.adapter2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helper.R;
import com.helper.adapter.BaseListAdapter;
import com.helper.callback.ActionCallback;
import com.helper.callback.TaskCallback;
import com.helper.customizeview.ItemServiceStatesView;
import com.helper.event.EmptyEvent;
import com.helper.event.FlagEvent;
import com.helper.model.AppSummary;
import com.helper.model.Item;
import com.helper.utils.AppUtils;
import com.helper.utils.ClickUtils;
import com.helper.utils.FileDownloadUtil;
import com.helper.utils.FileUtils;
import com.helper.utils.ListUtils;
import com.helper.utils.NetworkUtils;
import com.helper.utils.PermissionUtils;
import com.helper.utils.RxBus;
import com.helper.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class GetServiceDelegate extends BaseListAdapter<AppSummary, Item, GetServiceDelegate.GetServiceHolder> {

    public Activity activity;

    public GetServiceDelegate(Activity activity) {
        this.activity = activity;
    }

    private void prepareDownload(GetServiceHolder holder, AppSummary app) {
        // Everything in onDone runs only when the permission callback fires, so neither status 1
        // nor the FlagEvent is posted while permission is still pending.
        PermissionUtils.requestStoragePermission(activity, new ActionCallback() {
            @Override
            public void onDone() {
                app.status = 1;
                holder.statesView.setStates(app.status);
                download(holder, app);
                RxBus.post(new FlagEvent(true));
            }
        });
    }

    private void download(GetServiceHolder holder, AppSummary app) {
        FileDownloadUtil.downloadFile(activity, app.downloadUrl, new TaskCallback() {
            @Override
            public void onProgress(String progress) {
                holder.statesView.setDownloadProgress(progress);
            }

            @Override
            public void onComplete() {
                app.status = 0;
                holder.statesView.setStates(app.status);
                RxBus.post(new EmptyEvent());
            }

            @Override
            public void onError() {
                app.status = 3;
                holder.statesView.setStates(app.status);
            }
        });
    }

    @Override
    protected GetServiceHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindItem(AppSummary t, GetServiceHolder holder, List<Object> payloads) {
        // The payload branch only starts a download; the name text and the click listener stay as
        // the last full bind of this holder set them.
        if (!ListUtils.isEmpty(payloads) && "startDown".equals(payloads.get(0))) {
            prepareDownload(holder, t);
        } else {
            holder.nameText.setText(t.name);
            // A full bind of an item still at status 1 calls prepareDownload again instead of only
            // showing its state.
            if (t.status == 1) {
                prepareDownload(holder, t);
            } else {
                holder.statesView.setStates(t.status);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) return;

                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showToast(activity.getString(R.string.net_error));
                        return;
                    }

                    // Status 3 retries the download. Status 0 compares the item's versionCode with
                    // the installed package's: if the item's is not newer, it sets status 2 and
                    // launches the app, and otherwise it opens the downloaded APK when present or
                    // downloads it. Other statuses ignore the click.
                    if (t.status == 3) {
                        prepareDownload(holder, t);
                    } else if (t.status == 0) {
                        // For example, a versionCode of 12 against an installed 12 launches the
                        // app, while 13 against 12 takes the install path.
                        if (t.versionCode <= AppUtils.getVersionCode(t.packageName)) {
                            t.status = 2;
                            holder.statesView.setStates(t.status);
                            AppUtils.launchApp(activity, t.packageName);
                        } else {
                            // The APK name is the text after the URL's last slash, appended to the
                            // download directory; a URL with no slash is used whole.
                            String apkPath = FileUtils.getDownloadDir() + t.downloadUrl.substring(t.downloadUrl.lastIndexOf("/") + 1);
                            File apkFile = new File(apkPath);
                            if (apkFile.exists()) {
                                FileUtils.openFile(activity, apkPath);
                            } else {
                                prepareDownload(holder, t);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onBindViewHolder(List items, int position, RecyclerView.ViewHolder holder, List payloads) {
        super.onBindViewHolder(items, position, holder, payloads);
    }

    @Override
    protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // The cast on the next line requires every holder routed to this delegate to be a
        // GetServiceHolder.
        super.onViewDetachedFromWindow(holder);
        ((GetServiceHolder) holder).statesView.startLoadingAnimation();
    }

    @Override
    protected boolean matchesItem(Item item, List<Item> items, int position) {
        return items.get(position) instanceof AppSummary;
    }

    protected GetServiceHolder createHolder(ViewGroup parent) {
        return new GetServiceHolder(LayoutInflater.from(activity).inflate(R.layout.item_get_service, parent, false));
    }

    class GetServiceHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView nameText;
        ItemServiceStatesView statesView;

        public GetServiceHolder(View itemView) {
            super(itemView);
            // This field holds the same view that the superclass stores in its own itemView, and
            // it is the view the click listener is attached to.
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.item_get_service_name_tv);
            statesView = itemView.findViewById(R.id.item_get_service_states_view);
            statesView.findViews();
        }

    }

}
