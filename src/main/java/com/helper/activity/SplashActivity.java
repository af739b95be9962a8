/*
 * Splash screen that counts down three seconds on its button, then opens MainActivity and
 * finishes. Tapping the button skips the wait. Both paths run goToMain, which stops the timer so
 * it cannot fire again after the switch.
 */
package com.helper.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import butterknife.BindView;

import com.helper.MainActivity;
import com.helper.R;
import com.helper.customizeview.BaseActivity;
import com.helper.customizeview.ShapeTextView;

public class SplashActivity extends BaseActivity {

  @BindView(R.id.splash_jump_btn)
  ShapeTextView jumpBtn;

  private CountDownTimer countDownTimer;

  /**
   * Nulling the timer here makes onDestroy skip a second cancel.
   */
  private void goToMain() {

    Intent main = new Intent(this, MainActivity.class);
    startActivity(main);

    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_splash;
  }

  @Override
  protected void initData() {

    jumpBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        goToMain();
      }
    });

    int secondsNum = 3;

    // Runs 3 s in total and ticks every second. l is the remaining milliseconds, rounded up when
    // shown, so 2400 ms shows "3".
    countDownTimer = new CountDownTimer(secondsNum * 1000L, 1000L) {

      @Override
      public void onTick(long l) {

        jumpBtn.setText(getResources().getString(R.string.splash_count_down_tips, String.valueOf((l + 999L) / 1000L)));

      }

      @Override
      public void onFinish() {

        // onTick never reports zero, so the final value is set here before the screen is left.
        jumpBtn.setText(getResources().getString(R.string.splash_count_down_tips, "0"));

        goToMain();

      }
    };

    countDownTimer.start();


  }

  @Override
  protected void onDestroy() {
    // Cancelling stops pending ticks from touching the button after the activity is gone, for
    // example when the user leaves before the three seconds end.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onDestroy();
  }
}
