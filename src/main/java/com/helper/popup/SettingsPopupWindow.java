/*
 * Popup menu with two entries, about and check for updates, inflated from a layout at a fixed
 * width and wrapped height. Tapping either entry closes the popup first, then calls the matching
 * SettingsListener method if a listener has been set. The caller can show or hide the update tip
 * image.
 */
package com.helper.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.helper.R;
import com.helper.utils.DensityUtils;

/**
 * 设置弹出框
 */
public class SettingsPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private ImageView updateTip;
    private SettingsListener listener;

    public SettingsPopupWindow(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_popup_window_set, null, false);
        updateTip = view.findViewById(R.id.set_update_tip);
        // 130 dp is converted to pixels through DensityUtils.
        setWidth(DensityUtils.dp2px(activity, 130));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        // Together with setOutsideTouchable, a background lets outside touches dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Focusable lets the popup receive key events, so the back key dismisses it.
        setFocusable(true);
        setTouchable(true);
        view.findViewById(R.id.set_about).setOnClickListener(this);
        view.findViewById(R.id.set_update).setOnClickListener(this);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setUpdateTipVisibility(int visibility) {
        updateTip.setVisibility(visibility);
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_about: //关于
                // The popup is closed before the listener runs, so the callback never sees it
                // open.
                dismiss();
                if (listener != null) {
                    listener.onAbout();
                }
                break;
            case R.id.set_update: //检查更新
                dismiss();
                if (listener != null) {
                    listener.onUpdate();
                }
                break;
        }
    }

    public interface SettingsListener {
        void onUpdate();
        void onAbout();
    }
}
