/*
 * Screen that shows a description chosen by the caller: start puts the text into the intent, and
 * initData reads it back into the text view. Tapping the back image closes the screen.
 */
package com.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.helper.R;
import com.helper.customizeview.BaseActivity;

public class AboutActivity extends BaseActivity {

  @BindView(R.id.about_back_img)
  ImageView aboutBackImg;
  @BindView(R.id.about_des)
  TextView aboutDesTv;

  private static final String DES = "des";


  /**
   * aboutWhat travels as a string extra under DES, and a null or empty value leaves the layout's
   * own text unchanged.
   */
  public static void start(Context context, String aboutWhat) {
    Intent intent = new Intent(context, AboutActivity.class);
    intent.putExtra(DES, aboutWhat);
    context.startActivity(intent);
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_about;
  }

  @Override
  protected void initData() {

    Intent aboutIntent = getIntent();
    if (aboutIntent != null) {
      String des = aboutIntent.getStringExtra(DES);
      if (!TextUtils.isEmpty(des)) {
        aboutDesTv.setText(des);
      }
    }

  }

  @OnClick(R.id.about_back_img)
  public void onViewClicked() {
    finish();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();

    finish();
  }
}
