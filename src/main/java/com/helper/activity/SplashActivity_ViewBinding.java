/*
 * Binds SplashActivity's jump button from the window's root view, and unbind clears the field,
 * throwing if the binding was already cleared.
 */
package com.helper.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.helper.R;
import com.helper.customizeview.ShapeTextView;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // The lookup fails with an error that names jumpBtn if the id is absent or the view is not a
    // ShapeTextView.
    target.jumpBtn = Utils.findRequiredViewAsType(source, R.id.splash_jump_btn, "field 'jumpBtn'", ShapeTextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jumpBtn = null;
  }
}
