/*
 * Status widget pairing an icon with a label, both set from an integer state. State 0 is waiting,
 * state 1 shows a spinning icon with the last progress text, state 2 is done, and states 3 and 4
 * show a warning icon with empty text. findViews must run before the other public methods, which
 * use the icon and label directly. The loading flag records whether state 1 is current, so
 * startLoadingAnimation only restarts the spinner then.
 */
package com.helper.customizeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helper.R;

/**
 * 服务状态更新操作
 *
 */

public class ItemServiceStatesView extends LinearLayout {

    private Context context;
    private ImageView icon;
    private TextView text;
    private Animation loadingAnim;
    private String progressText = "等待中";
    private boolean loading;

    public ItemServiceStatesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemServiceStatesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAnimation();
    }

    private void initAnimation() {
        loadingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_ani);
        loadingAnim.setInterpolator(new LinearInterpolator());
    }

    /**
     * Each lookup is skipped once its view is found, so repeated calls do no extra work.
     */
    public void findViews() {
        if (icon == null) {
            icon = findViewById(R.id.service_states_img);
        }
        if (text == null) {
            text = findViewById(R.id.service_states_tv);
        }
    }

    public void startLoadingAnimation() {
        if (loading) {
            icon.startAnimation(loadingAnim);
        }
    }

    /**
     * Stored so the next switch to state 1 shows it, but in any state the label is also
     * overwritten with it immediately.
     */
    public void setDownloadProgress(String progress) {
        progressText = progress;
        text.setText(progressText);
    }

    public void setStates(int states) {
        // Any running spinner is stopped first. A state outside 0–4 does only this and keeps the
        // previous icon and label.
        icon.clearAnimation();
        loading = false;
        switch (states) {
            case 0:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_wait));
                text.setText("待安装");
                break;
            case 1:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_load_blue));
                icon.startAnimation(loadingAnim);
                loading = true;
                text.setText(progressText);
                break;
            case 2:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_hook_green));
                text.setText("已安装");
                break;
            case 3:
            case 4:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_exclamation));
                text.setText("");
                break;
        }
    }

}
