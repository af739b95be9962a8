/*
 * Connects a MainActivity to its layout: the constructor finds eight views by id and stores them
 * in the activity's fields. Clicks on the settings icon and on the check button both go to
 * target.onViewClicked, which receives the clicked view. unbind undoes this by clearing the fields
 * and detaching both listeners, and it may run only once per binding.
 */
package com.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.helper.customizeview.ShapeTextView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * This holds the icon view apart from target.setIconImg because unbind clears the activity's
   * field before it detaches the listener.
   */
  private View viewSetIconImg;

  private View viewCheckBtn;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each required lookup fails if the id is absent or the view has another type, and the quoted
    // text names the field in that error.
    target.backgroundTop = Utils.findRequiredViewAsType(source, R.id.back_ground_for_top, "field 'backgroundTop'", FrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.main_loading_view, "field 'loadingView'", FrameLayout.class);
    target.backgroundDot = Utils.findRequiredViewAsType(source, R.id.logo_for_google_decoration_img, "field 'backgroundDot'", ImageView.class);
    target.checkTitleTv = Utils.findRequiredViewAsType(source, R.id.check_title_tv, "field 'checkTitleTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.set_icon_img, "field 'setIconImg' and method 'onViewClicked'");
    target.setIconImg = Utils.castView(view, R.id.set_icon_img, "field 'setIconImg'", ImageView.class);
    viewSetIconImg = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has already handled,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.logoForGoogleImg = Utils.findRequiredViewAsType(source, R.id.logo_for_google_img, "field 'logoForGoogleImg'", ImageView.class);
    target.contentRecyclerView = Utils.findRequiredViewAsType(source, R.id.content_recycler_view, "field 'contentRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.check_btn, "field 'checkBtn' and method 'onViewClicked'");
    target.checkBtn = Utils.castView(view, R.id.check_btn, "field 'checkBtn'", ShapeTextView.class);
    viewCheckBtn = view;
    // The check button uses the same handler, and p0 is the view that was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundTop = null;
    target.loadingView = null;
    target.backgroundDot = null;
    target.checkTitleTv = null;
    target.setIconImg = null;
    target.logoForGoogleImg = null;
    target.contentRecyclerView = null;
    target.checkBtn = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which keep a
    // reference to the activity.
    viewSetIconImg.setOnClickListener(null);
    viewSetIconImg = null;
    viewCheckBtn.setOnClickListener(null);
    viewCheckBtn = null;
  }
}
