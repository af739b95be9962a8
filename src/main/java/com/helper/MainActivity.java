/*
 * Hosts the home screen: it loads an app list through the presenter, checks each entry against the
 * installed version one at a time, then rebuilds the result list and offers download, install,
 * rescan or reload actions. Data arrives in showData, which filters it and calls
 * onCheckButtonClicked to start a scan: scanNextItem marks one item, scanTimer judges it about a
 * second later, and once no item is left scanRunnable rebuilds listItems into sections. The
 * integer tag on checkBtn records which action the next tap runs, and every path that changes the
 * button label also sets that tag. Package and network broadcasts plus subscribed events update
 * item statuses and the button while the screen is shown.
 */
package com.helper;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.functions.Consumer;

import com.helper.activity.AboutActivity;
import com.helper.adapter2.ServiceAdapter;
import com.helper.callback.TaskCallback;
import com.helper.customizeview.BaseMvpActivity;
import com.helper.customizeview.ShapeTextView;
import com.helper.event.EmptyEvent;
import com.helper.event.FlagEvent;
import com.helper.event.NetworkStateEvent;
import com.helper.event.PackageAddedEvent;
import com.helper.event.PackageRemovedEvent;
import com.helper.event.SignalEvent;
import com.helper.model.AppInfo;
import com.helper.model.AppListData;
import com.helper.model.AppSummary;
import com.helper.model.EmptyItem;
import com.helper.model.Item;
import com.helper.model.ItemSummary;
import com.helper.model.Metrics;
import com.helper.model.RecommendApp;
import com.helper.contract.HomeContract;
import com.helper.presenter.BasePresenter;
import com.helper.presenter.HomePresenter;
import com.helper.popup.SettingsPopupWindow;
import com.helper.receiver.AppInstallReceiver;
import com.helper.receiver.NetworkStateReceiver;
import com.helper.utils.AppUtils;
import com.helper.utils.DensityUtils;
import com.helper.utils.FileDownloadUtil;
import com.helper.utils.FileUtils;
import com.helper.utils.ListUtils;
import com.helper.utils.NetworkUtils;
import com.helper.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements HomeView, so the presenter reports back through showData, showError, showLoading and
 * hideLoading; all list and button updates run on the main thread through the view, handler and
 * CountDownTimer callbacks.
 */
public class MainActivity extends BaseMvpActivity implements HomeContract.HomeView {

    @BindView(R.id.back_ground_for_top)
    FrameLayout backgroundTop;
    @BindView(R.id.set_icon_img)
    ImageView setIconImg;
    @BindView(R.id.logo_for_google_img)
    ImageView logoForGoogleImg;
    @BindView(R.id.logo_for_google_decoration_img)
    ImageView backgroundDot;
    @BindView(R.id.content_recycler_view)
    RecyclerView contentRecyclerView;
    @BindView(R.id.check_title_tv)
    TextView checkTitleTv;
    @BindView(R.id.check_btn)
    ShapeTextView checkBtn;
    @BindView(R.id.main_loading_view)
    FrameLayout loadingView;
    /**
     * The same list object is handed to ServiceAdapter, so every change here must be followed by a
     * notify call or the RecyclerView shows stale rows.
     */
    private List<Item> listItems;
    /**
     * Filled by scanTimer with each item whose listed version is newer than the installed one;
     * created lazily and emptied by showInstalledItems.
     */
    private List<AppInfo> fixItems;
    private ServiceAdapter resultAdapter;
    /**
     * Holds the last data from showData; initData seeds it with an empty list so size() calls work
     * before any data arrives.
     */
    private AppListData scanResult;
    private long lastBackPressTime;
    /**
     * Judges one item per run; scanNextItem restarts it for the next item, so one item takes about
     * one second.
     */
    private CountDownTimer scanTimer;
    private Handler handler;
    private RotateAnimation logoRotateAnimation;
    private HomePresenter scanPresenter;
    private AppInstallReceiver appInstallReceiver;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Stays true through a scan pass until scanTimer finds the first out-of-date item;
     * scanRunnable and stopScanning read it to pick the result layout and theme.
     */
    private boolean firstScan = true;
    /**
     * Guards against starting a second update download while one is running.
     */
    private boolean isDownloading = false;
    private SettingsPopupWindow morePopup;
    /**
     * Read by updateScanTheme to choose between the spinning icon and the idle icon.
     */
    private boolean isScanning;
    /**
     * The item scanTimer will judge when it finishes; set only by scanNextItem.
     */
    private AppInfo currentItem;
    /**
     * Runs 800 ms after the last item is judged and replaces the scan list with the result layout,
     * choosing the button from what the scan found.
     */
    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            // The scan rows are discarded; the result layout is built from fixItems and scanResult
            // instead.
            listItems.clear();
            // firstScan is false only if at least one item was out of date, so the fix section
            // plus found apps is shown; otherwise only found and installed sections are shown.
            if (!firstScan) {
                appendFixItems();
                int listLong = listItems.size();
                boolean isAllInstalled = true;
                for (int i = 0; i < listLong; i++) {
                    if (listItems.get(i) instanceof AppSummary &&
                            ((AppSummary) listItems.get(i)).status == 3) {
                        isAllInstalled = false;
                        break;
                    }
                }
                // Example: two fix rows with statuses 0 and 3 leave isAllInstalled false, so the
                // download button (tag 1) is shown; if every fix row has status 0, meaning its APK
                // is already downloaded, the install button appears instead.
                if (isAllInstalled) {
                    showInstallButton();
                } else {
                    checkBtn.setTag(1);
                    updateCheckButton("下载安装", true, R.color.color35ceb6);
                }
            } else {
                showRescanButton();
            }
            resultAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Builds the popup once and reuses it; the update tip is refreshed on every showing because
     * scanResult can change between showings.
     */
    private void showMorePopup() {
        if (morePopup == null) {
            morePopup = new SettingsPopupWindow(this);
            morePopup.setListener(new SettingsPopupWindow.SettingsListener() {
                @Override
                public void onUpdate() {
                    if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                        ToastUtils.showToast(getString(R.string.net_error));
                        return;
                    }
                    // Also covers the time before any data is loaded, when scanResult.version is
                    // still unset.
                    if (scanResult == null || scanResult.version == null) {
                        ToastUtils.showToast(getString(R.string.data_error));
                        return;
                    }
                    // The local file name is the part of apkAddress after its last slash; for
                    // "x/y/app.apk" the path becomes the download dir plus "app.apk".
                    String apkPath = FileUtils.getDownloadDir() + scanResult.version.apkAddress
                            .substring(scanResult.version.apkAddress.lastIndexOf("/") + 1);
                    File apkFile = new File(apkPath);
                    // versionCode is compared to the fixed threshold 100; at or below it no update
                    // is offered.
                    if (scanResult.version.versionCode <= 100) {
                        ToastUtils.showToast("当前已是最新版本");
                        return;
                    }
                    // An already downloaded APK is installed directly instead of being downloaded
                    // again.
                    if (apkFile.exists() && scanResult.version.versionCode > 100) {
                        FileUtils.installApk(MainActivity.this, apkPath);
                        return;
                    }
                    ToastUtils.showToast("任务已创建,在后台下载...");

                    // The toast above still shows on a repeat tap, but no second download is
                    // started while one is running.
                    if (isDownloading) return;
                    FileDownloadUtil.downloadFile(MainActivity.this, scanResult.version.apkAddress, new TaskCallback() {
                        @Override
                        public void onComplete() {
                            String path = FileUtils.getDownloadDir() + scanResult.version.apkAddress
                                    .substring(scanResult.version.apkAddress.lastIndexOf("/") + 1);
                            File file = new File(path);
                            if (file.exists()) {
                                FileUtils.installApk(MainActivity.this, path);
                            }
                        }

                        @Override
                        public void onProgress(String progress) {
                        }

                        @Override
                        public void onError() {
                            isDownloading = false;
                        }
                    });
                    // Set after the call returns; onError clears it so a later tap can retry.
                    isDownloading = true;
                }

                @Override
                public void onAbout() {
                    AboutActivity.start(MainActivity.this, scanResult.desc);
                }
            });
        }
        // Shifts the popup 105 dp to the left of the settings icon.
        int offX = -DensityUtils.dp2px(MainActivity.this, 105);
        morePopup.showAsDropDown(setIconImg, offX, 0);
        // Uses the same threshold of 100 as onUpdate, so the tip appears exactly when an update
        // would be offered.
        if (scanResult != null && scanResult.version != null &&
                scanResult.version.versionCode > 100) {
            morePopup.setUpdateTipVisibility(View.VISIBLE);
        } else {
            morePopup.setUpdateTipVisibility(View.INVISIBLE);
        }
    }

    // Button tag: 0 start, 1 download, 2 install, 3 rescan, 4 all installed, 5 reload, 6 loading
    private void onCheckButtonClicked() {
        // The tag must be set before this runs; every path in this class that shows the button
        // sets it first.
        switch ((int) checkBtn.getTag()) {
            // Case 3 has no break and falls through into case 0, so a rescan first resets all
            // items to status 0 and then scans them like a first start.
            case 3:
                showInstalledItems();
            case 0:
                startScanning();
                // An empty list makes scanNextItem return true at once, so the result runnable is
                // posted without any timer run.
                if (scanNextItem()) {
                    stopScanning();
                    handler.postDelayed(scanRunnable, 800);
                }
                updateCheckButton("检测中", false, R.color.colorb1b1b1);
                break;
            case 1:
                // 下载并安装
                int listLong = listItems.size();
                // Switches every row with status 3 to status 1; the adapter then shows those rows
                // in their new state.
                for (int i = 0; i < listLong; i++) {
                    if (listItems.get(i) instanceof AppSummary &&
                            ((AppSummary) listItems.get(i)).status == 3) {
                        ((AppSummary) listItems.get(i)).status = 1;
                    }
                }
                resultAdapter.notifyDataSetChanged();
                break;
            case 2:
                // 安装
                listLong = listItems.size();
                // Installs each row with status 0 whose APK file is in the download dir, using the
                // same last-slash file naming as elsewhere.
                for (int i = 0; i < listLong; i++) {
                    if (listItems.get(i) instanceof AppSummary &&
                            ((AppSummary) listItems.get(i)).status == 0) {
                        String path = FileUtils.getDownloadDir() + ((AppSummary) listItems.get(i)).downloadUrl
                                .substring(((AppSummary) listItems.get(i)).downloadUrl.lastIndexOf("/") + 1);
                        File apkFile = new File(path);
                        if (apkFile.exists()) {
                            FileUtils.installApk(MainActivity.this, path);
                        }
                    }
                }
                break;
            case 5:
                // 重新加载
                loadData();
                break;
            case 4:
                // 重新扫描
                listItems.clear();
                // Clearing first matters because showRescanButton appends sections to whatever
                // listItems still holds.
                showRescanButton();
                resultAdapter.notifyDataSetChanged();
                updateScanTheme(true);
                break;
            default:
                break;
        }
    }

    /**
     * Resets every loaded item to status 0 so scanNextItem will pick them all up again, and puts
     * firstScan back to true for the new pass.
     */
    private void showInstalledItems() {
        if (fixItems != null) {
            fixItems.clear();
        }
        listItems.clear();
        // Spacers are added only between items: three apps give five entries, app, spacer, app,
        // spacer, app.
        int allLong = scanResult.list.size();
        for (int i = 0; i < allLong; i++) {
            scanResult.list.get(i).status = 0;
            listItems.add(scanResult.list.get(i));
            if (i < allLong - 1) {
                Metrics metrics = new Metrics();
                metrics.left = 18;
                metrics.top = 20;
                metrics.bottom = 20;
                listItems.add(metrics);
            }
        }
        resultAdapter.notifyDataSetChanged();
        firstScan = true;
    }

    // Returns true when no item is left to scan
    private boolean scanNextItem() {
        // Picks the first AppInfo with status 0, sets it to 1 and starts the timer, so only one
        // item is ever in progress; rows of other types are skipped.
        int allLong = listItems.size();
        for (int i = 0; i < allLong; i++) {
            if ((listItems.get(i) instanceof AppInfo) &&
                    ((AppInfo) listItems.get(i)).status == 0) {
                ((AppInfo) listItems.get(i)).status = 1;
                currentItem = (AppInfo) listItems.get(i);
                resultAdapter.notifyItemChanged(i);
                scanTimer.start();
                return false;
            }
        }
        return true;
    }

    /**
     * isScanning is set before updateScanTheme so the spinning icon is chosen; the blue theme is
     * used while scanning.
     */
    private void startScanning() {
        isScanning = true;
        logoForGoogleImg.startAnimation(logoRotateAnimation);
        backgroundDot.setVisibility(View.INVISIBLE);
        updateScanTheme(true);
    }

    /**
     * Passes firstScan so the orange theme stays after a pass that found an out-of-date item.
     */
    private void stopScanning() {
        isScanning = false;
        logoForGoogleImg.clearAnimation();
        backgroundDot.setVisibility(View.VISIBLE);
        updateScanTheme(firstScan);
    }

    private void showReloadState() {
        checkBtn.setTag(5);
        updateCheckButton("重新加载", true, R.color.colorEA2000);
    }

    /**
     * The title text is chosen by matching the button text, so a new button label gets the default
     * title unless a case is added here.
     */
    private void updateCheckButton(String text, boolean clickable, int colorId) {
        checkBtn.setClickable(clickable);
        checkBtn.setTextBackColor(colorId);
        checkBtn.setText(text);
        switch (text) {
            case "检测中":
                checkTitleTv.setText("正在检测");
                break;
            case "加载数据":
                checkTitleTv.setText("");
                break;
            case "重新检测":
                checkTitleTv.setText("");
                break;
            case "开始检测":
                checkTitleTv.setText("");
                break;
            default:
                checkTitleTv.setText("检测结果");
                break;
        }
    }

    /**
     * false selects the orange drawables and true the blue ones; within each, isScanning picks the
     * scanning icon or the idle result icon.
     */
    private void updateScanTheme(boolean isFirstScan) {
        if (!isFirstScan) {
            backgroundTop.setBackground(getResources().getDrawable(R.drawable.icon_top_bg_orange));
            backgroundDot.setImageDrawable(getResources().getDrawable(R.drawable.icon_top_bg_orange_d));
            logoForGoogleImg.setImageDrawable(isScanning ?
                    getResources().getDrawable(R.drawable.icon_scanning_orange) :
                    getResources().getDrawable(R.drawable.icon_scanner_danger));
        } else {
            backgroundTop.setBackground(getResources().getDrawable(R.drawable.icon_top_bg_blue));
            backgroundDot.setImageDrawable(getResources().getDrawable(R.drawable.icon_top_bg_blue_d));
            logoForGoogleImg.setImageDrawable(isScanning ?
                    getResources().getDrawable(R.drawable.icon_scanning_blue) :
                    getResources().getDrawable(R.drawable.icon_scanner_security));
        }
    }

    /**
     * The button is made unclickable with tag 6 while the request runs; the result arrives through
     * showData or showError, which set the next tag.
     */
    private void loadData() {
        // Hiding then showing leaves the loading view visible once the request has been issued.
        hideLoading();
        scanPresenter.loadData();
        checkBtn.setTag(6);
        updateCheckButton("加载数据", false, R.color.color01b6ff);
        showLoading();
    }

    private void registerPackageReceivers() {
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package URI, so without this scheme the filter would not
        // match them.
        packageFilter.addDataScheme("package");
        appInstallReceiver = new AppInstallReceiver();
        registerReceiver(appInstallReceiver, packageFilter);

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        networkFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        networkStateReceiver = new NetworkStateReceiver();
        registerReceiver(networkStateReceiver, networkFilter);
    }

    private void showInstallButton() {
        checkBtn.setTag(2);
        updateCheckButton("一键安装", true, R.color.color35ceb6);
    }

    /**
     * Shows the rescan button and appends found apps plus the installed section; the caller must
     * clear listItems first.
     */
    private void showRescanButton() {
        checkBtn.setTag(3);
        updateCheckButton("重新检测", true, R.color.color01b6ff);
        appendInstalledResults();
    }

    /**
     * Fix rows take status 0 when the APK file exists and the installed version code is lower than
     * the listed one, and status 3 otherwise; the found section follows.
     */
    private void appendFixItems() {
        ItemSummary titleFixes = new ItemSummary();
        titleFixes.icon = R.drawable.icon_icon_result_project;
        titleFixes.label = "检测需修复项目";
        listItems.add(titleFixes);
        int allLong = fixItems.size();
        for (int i = 0; i < allLong; i++) {
            AppSummary summarySet = new AppSummary();
            summarySet.name = fixItems.get(i).appName;
            summarySet.downloadUrl = fixItems.get(i).downloadUrl;
            summarySet.packageName = fixItems.get(i).packageName;
            summarySet.versionCode = fixItems.get(i).version;
            String path = FileUtils.getDownloadDir() +
                    fixItems.get(i).downloadUrl.substring(fixItems.get(i).downloadUrl.lastIndexOf("/") + 1);
            File apkFile = new File(path);
            // Example: listed version 5, installed 3, APK downloaded, gives status 0; with no APK
            // file the same app gets status 3.
            if (apkFile.exists() && AppUtils
                    .getVersionCode(summarySet.packageName) < summarySet.versionCode) {
                summarySet.status = 0;
            } else {
                summarySet.status = 3;
            }
            listItems.add(summarySet);
        }
        // Spacer between the fix section and the found section.
        Metrics metrics = new Metrics();
        metrics.top = 18;
        metrics.bottom = 20;
        listItems.add(metrics);
        appendFoundItems();
    }

    /**
     * Layout order is found section, spacer, installed title, one summary per loaded item, spacer,
     * and an EmptyItem last.
     */
    private void appendInstalledResults() {
        appendFoundItems();
        Metrics metricsInstalled = new Metrics();
        metricsInstalled.top = 18;
        metricsInstalled.bottom = 20;
        listItems.add(metricsInstalled);

        ItemSummary titleInstalled = new ItemSummary();
        titleInstalled.icon = R.drawable.icon_result_project;
        titleInstalled.label = "检测已安装项目";
        listItems.add(titleInstalled);
        // Summaries are new objects that copy the status, so later status changes on them do not
        // reach scanResult.list unless synced, as the package added handler does.
        int allLong = scanResult.list.size();
        for (int i = 0; i < allLong; i++) {
            AppSummary summaryInfo = new AppSummary();
            summaryInfo.status = scanResult.list.get(i).status;
            summaryInfo.name = scanResult.list.get(i).appName;
            summaryInfo.packageName = scanResult.list.get(i).packageName;
            summaryInfo.versionCode = scanResult.list.get(i).version;
            listItems.add(summaryInfo);
        }

        Metrics metrics = new Metrics();
        metrics.top = 20;
        metrics.bottom = 20;
        listItems.add(metrics);

        listItems.add(new EmptyItem());
    }

    /**
     * Shows a toast and adds nothing when the loaded list is empty; otherwise interleaves spacers
     * as showInstalledItems does.
     */
    private void appendInstalledItems() {
        if (ListUtils.isEmpty(scanResult.list)) {
            ToastUtils.showToast("获取数据为空");
            return;
        }
        int allLong = scanResult.list.size();
        for (int i = 0; i < allLong; i++) {
            listItems.add(scanResult.list.get(i));
            if (i < allLong - 1) {
                Metrics metrics = new Metrics();
                metrics.left = 18;
                metrics.top = 18;
                metrics.bottom = 20;
                listItems.add(metrics);
            }
        }
    }

    /**
     * Adds nothing, not even the title, when there are no recommended apps.
     */
    private void appendFoundItems() {
        if (ListUtils.isEmpty(scanResult.recommend)) {
            return;
        }
        ItemSummary titleRecommend = new ItemSummary();
        titleRecommend.icon = R.drawable.icon_result_find;
        titleRecommend.label = "发现更多好玩";
        listItems.add(titleRecommend);
        int allLong = scanResult.recommend.size();
        for (int i = 0; i < allLong; i++) {
            RecommendApp foundItem = scanResult.recommend.get(i);
            // Installed and older than listed gives 3, installed otherwise gives 2, not installed
            // with a downloaded APK gives 4, and with no APK the earlier status is kept except
            // that 4 falls back to 0.
            boolean isInstalled = AppUtils.isInstalled(foundItem.packageName);
            if (isInstalled && AppUtils.getVersionCode(foundItem.packageName) < foundItem.versionCode) {
                foundItem.status = 3;
            } else if (isInstalled) {
                foundItem.status = 2;
            } else {
                String path = FileUtils.getDownloadDir() +
                        foundItem.downUrl.substring(foundItem.downUrl.lastIndexOf("/") + 1);
                File apkFile = new File(path);
                if (apkFile.exists()) {
                    foundItem.status = 4;
                } else {
                    // foundItem is the same object as this entry, so this reads the status left by
                    // an earlier pass; a stale 4 whose file is gone is reset to 0.
                    if (scanResult.recommend.get(i).status == 4) {
                        foundItem.status = 0;
                    } else {
                        foundItem.status = scanResult.recommend.get(i).status;
                    }
                }
            }
            listItems.add(foundItem);
        }
    }

    /**
     * Filters the data, stores it, lists the loaded apps and starts a scan at once by running the
     * button handler with tag 0.
     */
    @Override
    public void showData(AppListData data) {
        if (!ListUtils.isEmpty(data.recommend)) {
            int allNum = data.recommend.size();
            // Removes from the end so a removal never shifts an index not yet visited: for [a, b,
            // c] with b lacking a URL, i=2 keeps c, i=1 removes b, i=0 keeps a.
            for (int i = allNum - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(data.recommend.get(i).downUrl)) {
                    data.recommend.remove(i);
                }
            }
        }
        if (!ListUtils.isEmpty(data.list)) {
            int allNum = data.list.size();
            for (int i = allNum - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(data.list.get(i).packageName) ||
                        TextUtils.isEmpty(data.list.get(i).downloadUrl)) {
                    data.list.remove(i);
                }
            }
        } else {
            // A missing or empty list is replaced so later size() and loop calls never see null.
            data.list = new ArrayList<>();
        }

        checkBtn.setTag(0);
        updateCheckButton("开始检测", true, R.color.color01b6ff);
        scanResult = data;
        appendInstalledItems();
        resultAdapter.notifyDataSetChanged();
        // Runs the tag 0 branch directly, so no tap is needed to begin the first scan.
        onCheckButtonClicked();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Receivers are registered here and released in onDestroy, so the two must stay paired.
        loadData();
        registerPackageReceivers();

        // The pivot is half of 165 dp in pixels, turning the logo about its centre; if dp2px gives
        // 330, the pivot is 165 on both axes.
        float dialX = DensityUtils.dp2px(this, 165) / 2f;
        float dialY = DensityUtils.dp2px(this, 165) / 2f;
        logoRotateAnimation = new RotateAnimation(0, 360, dialX, dialY);
        logoRotateAnimation.setInterpolator(new LinearInterpolator());
        logoRotateAnimation.setRepeatCount(Animation.INFINITE);
        logoRotateAnimation.setDuration(500);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        contentRecyclerView.setLayoutManager(manager);

        handler = new Handler();
        listItems = new ArrayList<>();
        scanResult = new AppListData();
        scanResult.list = new ArrayList<>();
        resultAdapter = new ServiceAdapter(this, listItems);
        contentRecyclerView.setAdapter(resultAdapter);

        // Total and tick interval are both 1000 ms, so onTick has nothing to do and only onFinish
        // matters.
        scanTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // An item counts as up to date when its listed version is not above the installed
                // one; example listed 4, installed 4 gives status 2, listed 5 gives status 3.
                boolean isUpToDate = currentItem.version <=
                        AppUtils.getVersionCode(currentItem.packageName);
                if (isUpToDate) {
                    currentItem.status = 2;
                } else {
                    currentItem.status = 3;
                    if (firstScan) {
                        firstScan = false;
                        updateScanTheme(false);
                    }
                    if (fixItems == null) {
                        fixItems = new ArrayList<>();
                    }
                    fixItems.add(currentItem);
                }
                // The row is found by reference, since currentItem is the object stored in
                // listItems.
                resultAdapter.notifyItemChanged(listItems.indexOf(currentItem));
                // Chains to the next item; when none is left the scan ends and the result layout
                // follows 800 ms later.
                if (scanNextItem()) {
                    stopScanning();
                    handler.postDelayed(scanRunnable, 800);
                }
            }
        };

        // Shows the install button once no summary row remains at status 1.
        subscribe(EmptyEvent.class, new Consumer<EmptyEvent>() {
            @Override
            public void accept(EmptyEvent event) throws Exception {
                boolean isAllInstalled = true;
                int allLong = listItems.size();
                for (int i = 0; i < allLong; i++) {
                    if (listItems.get(i) instanceof AppSummary &&
                            ((AppSummary) listItems.get(i)).status == 1) {
                        isAllInstalled = false;
                        break;
                    }
                }
                if (isAllInstalled) {
                    showInstallButton();
                }
            }
        });
        // Uninstalls every summary row with status 2; the toast is shown only when none of the
        // listed packages is installed any more.
        subscribe(SignalEvent.class, new Consumer<SignalEvent>() {
            @Override
            public void accept(SignalEvent signalEvent) throws Exception {
                int longList = listItems.size();
                boolean anyInstalled = false;
                for (int i = 0; i < longList; i++) {
                    if (listItems.get(i) instanceof AppSummary) {
                        anyInstalled = AppUtils.isInstalled(((AppSummary) listItems.get(i)).packageName);
                        if (anyInstalled) {
                            break;
                        }
                    }
                }
                if (!anyInstalled) {
                    ToastUtils.showToast("你已成功卸载完毕相关项目");
                }
                // Uses the size taken before the loop; listItems is not changed in this handler.
                for (int i = 0; i < longList; i++) {
                    if (listItems.get(i) instanceof AppSummary &&
                            ((AppSummary) listItems.get(i)).status == 2) {
                        AppUtils.uninstall(((AppSummary) listItems.get(i)).packageName);
                    }
                }
            }
        });
        // Only the first matching summary row gets status 4; recommended app rows are not touched
        // here.
        subscribe(PackageRemovedEvent.class, new Consumer<PackageRemovedEvent>() {
            @Override
            public void accept(PackageRemovedEvent removedEvent) throws Exception {
                int allLong = listItems.size();
                for (int i = 0; i < allLong; i++) {
                    if (listItems.get(i) instanceof AppSummary &&
                            removedEvent.packageName.equals(((AppSummary) listItems.get(i)).packageName)) {
                        ((AppSummary) listItems.get(i)).status = 4;
                        resultAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        });
        // State 1 triggers a full refresh so rows can redraw with the new network state.
        subscribe(NetworkStateEvent.class, new Consumer<NetworkStateEvent>() {
            @Override
            public void accept(NetworkStateEvent stateEvent) throws Exception {
                if (stateEvent.state == 1) {
                    resultAdapter.notifyDataSetChanged();
                }
            }
        });
        // Changes the label and disables the button but keeps the current tag.
        subscribe(FlagEvent.class, new Consumer<FlagEvent>() {
            @Override
            public void accept(FlagEvent flagEvent) throws Exception {
                if (flagEvent.enabled) {
                    updateCheckButton("下载中", false, R.color.colorb1b1b1);
                }
            }
        });
        // Marks the first matching summary or recommended row with status 2 and mirrors it into
        // scanResult, so a later rebuild from scanResult keeps the change.
        subscribe(PackageAddedEvent.class, new Consumer<PackageAddedEvent>() {
            @Override
            public void accept(PackageAddedEvent addedEvent) throws Exception {
                int allLong = listItems.size();
                boolean allUpdate = false;
                for (int i = 0; i < allLong; i++) {
                    if (listItems.get(i) instanceof AppSummary &&
                            addedEvent.packageName.equals(((AppSummary) listItems.get(i)).packageName)) {
                        ((AppSummary) listItems.get(i)).status = 2;
                        resultAdapter.notifyItemChanged(i);
                        // keep the loaded data in sync
                        int allSize = scanResult.list.size();
                        for (int j = 0; j < allSize; j++) {
                            if (scanResult.list.get(j).packageName.equals(addedEvent.packageName)) {
                                scanResult.list.get(j).status = 2;
                                break;
                            }
                        }
                        break;
                    } else if (listItems.get(i) instanceof RecommendApp &&
                            addedEvent.packageName.equals(((RecommendApp) listItems.get(i)).packageName)) {
                        ((RecommendApp) listItems.get(i)).status = 2;
                        resultAdapter.notifyItemChanged(i);
                        // keep the loaded data in sync
                        int allSize = scanResult.recommend.size();
                        for (int j = 0; j < allSize; j++) {
                            if (scanResult.recommend.get(j).packageName.equals(addedEvent.packageName)) {
                                scanResult.recommend.get(j).status = 2;
                                break;
                            }
                        }
                        break;
                    }
                }
                // allUpdate ends true only if every summary row has status 2; with no summary rows
                // at all it stays false and the button is unchanged.
                for (int i = 0; i < allLong; i++) {
                    if (listItems.get(i) instanceof AppSummary) {
                        allUpdate = ((AppSummary) listItems.get(i)).status == 2;
                        if (!allUpdate) {
                            break;
                        }
                    }
                }
                if (allUpdate) {
                    checkBtn.setTag(4);
                    updateCheckButton("安装完成", true, R.color.color35ceb6);
                }
            }
        });
    }

    protected HomePresenter createHomePresenter() {
        scanPresenter = new HomePresenter();
        return scanPresenter;
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits: a press at 10000 after one at 8500 gives 1500, so
        // super.onBackPressed runs; a later press only shows the toast and resets the clock.
        long currentBackPressTime = System.currentTimeMillis();
        if ((currentBackPressTime - lastBackPressTime) > 2000) {
            ToastUtils.showToast("再按一次退出程序");
            lastBackPressTime = currentBackPressTime;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Receivers, the timer and the pending runnable are all stopped so no callback touches
        // views after the activity is gone.
        unregisterReceiver(appInstallReceiver);
        unregisterReceiver(networkStateReceiver);
        scanTimer.cancel();
        handler.removeCallbacks(scanRunnable);
        super.onDestroy();
    }

    @OnClick({R.id.set_icon_img, R.id.check_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_icon_img:
                showMorePopup();
                break;
            case R.id.check_btn:
                onCheckButtonClicked();
                break;
        }
    }

    @Override
    public void showError() {
        showReloadState();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createHomePresenter();
    }
}
