/*
 * Renders one row per RecommendApp item with an icon, name, description, size and an
 * ItemGameStatesView that reflects the item's numeric status. A click on the states view acts on
 * that status: it starts a download, launches the installed app or opens the downloaded file.
 * Downloads pass through startDownload, which secures storage permission, and then download, which
 * drives the status from the FileDownloadUtil callbacks. The status is stored on the model object,
 * so it survives rebinding and recycling of holders.
 */
package com.helper.adapter2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.helper.R;
import com.helper.adapter.BaseListAdapter;
import com.helper.callback.TaskCallback;
import com.helper.customizeview.ItemGameStatesView;
import com.helper.model.Item;
import com.helper.model.RecommendApp;
import com.helper.utils.AppUtils;
import com.helper.utils.ClickUtils;
import com.helper.utils.FileDownloadUtil;
import com.helper.utils.FileUtils;
import com.helper.utils.NetworkUtils;
import com.helper.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class GameDelegate extends BaseListAdapter<RecommendApp, Item, GameDelegate.GameHolder> {

    public Activity activity;

    public GameDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected GameHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    /**
     * When storage write permission is already granted, the download runs at once; otherwise it is
     * requested through RxPermissions and the download continues in the subscriber. On denial the
     * method shows a toast and opens this app's system details screen, but only if some activity
     * resolves that intent, since startActivity would throw otherwise.
     */
    @SuppressLint("CheckResult")
    private void startDownload(GameHolder holder, RecommendApp app) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            download(holder, app);
        } else {
            RxPermissions rxPermissions = new RxPermissions(activity);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                download(holder, app);
                            } else {
                                ToastUtils.showToast("请开启存储权限");
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                    activity.startActivity(intent);
                                }
                            }
                        }
                    });
        }
    }

    private void download(GameHolder holder, RecommendApp app) {
        // Status is set to 1 and shown before the request starts. The callbacks then write 4 on
        // completion or 0 on error, each time refreshing the holder captured here.
        app.status = 1;
        holder.statesView.setStates(app.status);
        FileDownloadUtil.downloadFile(activity, app.downUrl, new TaskCallback() {
            @Override
            public void onProgress(String progress) {
                holder.statesView.setDownloadProgress(progress);
            }

            @Override
            public void onComplete() {
                app.status = 4;
                holder.statesView.setStates(app.status);
            }

            @Override
            public void onError() {
                app.status = 0;
                holder.statesView.setStates(app.status);
            }
        });
    }

    @Override
    protected void bindItem(RecommendApp t, GameHolder holder, List<Object> payloads) {
        // Null or empty text fields are turned into empty strings and written back to the model
        // before display.
        t.appName = TextUtils.isEmpty(t.appName) ? "" : t.appName;
        t.appInfo = TextUtils.isEmpty(t.appInfo) ? "" : t.appInfo;
        t.size = TextUtils.isEmpty(t.size) ? "" : t.size;
        holder.titleText.setText(t.appName);
        holder.desText.setText(t.appInfo);
        holder.sizeText.setText(t.size);

        // An item bound while its status is 1 goes through startDownload again rather than only
        // showing its state.
        if (t.status == 1) {
            startDownload(holder, t);
        } else {
            holder.statesView.setStates(t.status);
        }

        // Glide loads the icon with 5-pixel rounded corners and resizes it to 68 by 68 pixels.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(5))
                .override(68, 68);
        Glide.with(activity).load(t.icon).apply(requestOptions).into(holder.iconView);

        // The listener is replaced on every bind and captures the current item and holder, so a
        // click acts on the item this holder was last bound to.
        holder.statesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) return;

                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showToast(activity.getString(R.string.net_error));
                    return;
                }

                // Statuses 0 and 3 start a download. Status 2 launches the app if its package is
                // installed, and otherwise resets to 0 and downloads again. Status 4 opens the
                // downloaded file. Status 1 and any other value ignore the click.
                if (t.status == 0 || t.status == 3) {
                    startDownload(holder, t);
                } else if (t.status == 2) {
                    if (AppUtils.isInstalled(t.packageName)) {
                        AppUtils.launchApp(activity, t.packageName);
                    } else {
                        t.status = 0;
                        startDownload(holder, t);
                    }
                } else if (t.status == 4) {
                    // The file name is the text after the URL's last slash. For a downUrl ending
                    // in files/game.apk, the path becomes the download directory plus game.apk. A
                    // URL with no slash gives index -1 + 1 = 0, so the whole URL is appended.
                    String apkPath = FileUtils.getDownloadDir() + t.downUrl.substring(t.downUrl.lastIndexOf("/") + 1);
                    File apkFile = new File(apkPath);
                    if (apkFile.exists()) {
                        FileUtils.openFile(activity, apkPath);
                    } else {
                        startDownload(holder, t);
                    }
                }
            }
        });
    }

    @Override
    protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // The cast on the next line requires every holder routed to this delegate to be a
        // GameHolder.
        super.onViewDetachedFromWindow(holder);
        ((GameHolder) holder).statesView.startLoadingAnimation();
    }

    @Override
    protected boolean matchesItem(Item item, List<Item> items, int position) {
        return items.get(position) instanceof RecommendApp;
    }

    protected GameHolder createHolder(ViewGroup parent) {
        return new GameHolder(LayoutInflater.from(activity).inflate(R.layout.item_game, parent, false));
    }

    class GameHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleText;
        TextView desText;
        TextView sizeText;
        ItemGameStatesView statesView;

        public GameHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.find_game_icon);
            titleText = itemView.findViewById(R.id.item_find_gme_title_tv);
            desText = itemView.findViewById(R.id.item_game_des_tv);
            sizeText = itemView.findViewById(R.id.item_game_size_tv);
            statesView = itemView.findViewById(R.id.item_game_states);
            // findViews runs once, when the holder is built, before any bind touches statesView.
            statesView.findViews();
        }

    }

}
