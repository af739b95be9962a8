/*
 * Row widget that switches between an action button and a download-progress area according to an
 * integer state, restyling the button's text, fill and stroke per state. findViews must run before
 * setStates, setDownloadProgress or startLoadingAnimation, since those use the child views
 * directly. The last progress text is kept so that entering the downloading state shows it. The
 * animating flag lets startLoadingAnimation restart the spinner only while that state is current.
 */
package com.helper.customizeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helper.R;

/**
 * 游戏下载状态操作
 *
 */

public class ItemGameStatesView extends FrameLayout {

    private Context context;
    private LinearLayout contentLayout;
    private ShapeTextView actionButton;
    private TextView downText;
    private ImageView downIcon;
    private Animation loadingAnim;
    /**
     * Shown if state 1 is entered before any progress text has been set.
     */
    private String downloadProgress = "等待中";
    /**
     * True only while the last setStates call chose state 1.
     */
    private boolean animating;

    public ItemGameStatesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemGameStatesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAnimation();
    }

    private void initAnimation() {
        loadingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_ani);
        loadingAnim.setInterpolator(new LinearInterpolator());
    }

    /**
     * Re-runs the spinner, and does nothing in any state other than 1.
     */
    public void startLoadingAnimation() {
        if (animating) {
            downIcon.startAnimation(loadingAnim);
        }
    }

    public void findViews() {
        // The icon and button are looked up only once, while the text and content layout are
        // looked up again on every call.
        if (downIcon == null) {
            downIcon = findViewById(R.id.item_game_down_img);
        }
        if (actionButton == null) {
            actionButton = findViewById(R.id.item_game_states_btn);
        }
        downText = findViewById(R.id.item_game_states_down_tv);
        contentLayout = findViewById(R.id.item_game_states_content);
    }

    public void setDownloadProgress(String progress) {
        downloadProgress = progress;
        // The text is stored for later and also written to the label at once, whatever the current
        // state.
        downText.setText(downloadProgress);
    }

    public void setStates(int states) {
        // Each call first resets to a common base: spinner stopped, progress area hidden, button
        // visible with white text. Each case then overrides this base. A state outside 0–4 keeps
        // the base but leaves the button's previous text, fill and stroke.
        downIcon.clearAnimation();
        animating = false;
        contentLayout.setVisibility(INVISIBLE);
        actionButton.setVisibility(VISIBLE);
        actionButton.setTextFontColor(R.color.colorWhite);
        switch (states) {
            // State 0 keeps the white text from the reset, set on a filled background.
            case 0: //下载
                actionButton.setText("立即体验");
                actionButton.setTextBackColor(R.color.color01b6ff);
                actionButton.setStroke(1, R.color.color01b6ff);
                break;
            case 1: //下载中
                actionButton.setVisibility(INVISIBLE);
                contentLayout.setVisibility(VISIBLE);
                animating = true;
                downIcon.startAnimation(loadingAnim);
                downText.setText(downloadProgress);
                break;
            case 2: //开启
                actionButton.setTextBackColor(R.color.colorWhite);
                actionButton.setTextFontColor(R.color.color01b6ff);
                actionButton.setStroke(1, R.color.color01b6ff);
                actionButton.setText("开启");
                break;
            case 3: //升级
                actionButton.setTextBackColor(R.color.colorWhite);
                actionButton.setTextFontColor(R.color.colorffb400);
                actionButton.setStroke(1, R.color.colorffb400);
                actionButton.setText("更新");
                break;
            case 4: //安装
                actionButton.setTextBackColor(R.color.colorWhite);
                actionButton.setTextFontColor(R.color.color35ceb6);
                actionButton.setStroke(1, R.color.color35ceb6);
                actionButton.setText("安装");
                break;
        }
    }

}
