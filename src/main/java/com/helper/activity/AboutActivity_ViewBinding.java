/*
 * Binds AboutActivity's back image and description view, looking them up from the window's root
 * view. Clicks on the back image go to onViewClicked, which closes the screen. unbind clears both
 * fields and the listener, and throws if it is called again.
 */
package com.helper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.helper.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * This keeps the back image so unbind can detach its listener after target.aboutBackImg has been
   * nulled.
   */
  private View viewAboutBackImg;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, fails here with an error that names both the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.about_back_img, "field 'aboutBackImg' and method 'onViewClicked'");
    target.aboutBackImg = Utils.castView(view, R.id.about_back_img, "field 'aboutBackImg'", ImageView.class);
    viewAboutBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.aboutDesTv = Utils.findRequiredViewAsType(source, R.id.about_des, "field 'aboutDesTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutBackImg = null;
    target.aboutDesTv = null;

    viewAboutBackImg.setOnClickListener(null);
    viewAboutBackImg = null;
  }
}
