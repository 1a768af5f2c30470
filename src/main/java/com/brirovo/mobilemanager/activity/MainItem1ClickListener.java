/*
 * Routes taps on the five tiles of ActivityMainItem1 to their screens. Each known tile first plays
 * a short fade-in on its own layout as press feedback, then starts the matching activity. The
 * listener reads the layout fields directly from the activity it holds, so those fields must be
 * set before any click arrives. The package-visible constructor takes a byte it ignores and
 * delegates to the private one.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.brirovo.mobilemanager.R;

final class MainItem1ClickListener implements View.OnClickListener {
    final ActivityMainItem1 activity;

    private MainItem1ClickListener(ActivityMainItem1 activitymainitem1) {
        activity = activitymainitem1;
    }

    MainItem1ClickListener(ActivityMainItem1 activitymainitem1, byte unused) {
        this(activitymainitem1);
    }

    @Override
    public final void onClick(View view) {
        // Fades from 10% to full opacity in 200 ms. A single instance serves whichever branch
        // runs.
        AlphaAnimation alphaanimation = new AlphaAnimation(0.1F, 1.0F);
        alphaanimation.setDuration(200L);
        Intent intent = new Intent();
        // Any view ID not listed here falls through, so it gets no animation and no activity
        // start.
        switch (view.getId()) {
        case R.id.up_speed:
        		activity.upSpeedLayout.startAnimation(alphaanimation); // 启动透明度动画,相当于按下的效果
        		intent.setClass(activity, ActivityUpSpeed.class);
        		activity.startActivity(intent); // 启动Activity
        break;

        case R.id.clear_manage:
        		activity.clearManageLayout.startAnimation(alphaanimation); // 启动透明度动画,相当于按下的效果
        		intent.setClass(activity, ActivityRubbish.class);
        		activity.startActivity(intent);
        break;

        case R.id.barry_manage:
        		activity.barryManageLayout.startAnimation(alphaanimation);
        		// This branch builds its own explicit intent instead of reusing the shared one.
        		// The target screen is reached the same way.
        		Intent intent1 = new Intent(activity,ActivityPowerManager.class);
			activity.startActivity(intent1);
        break;

        case R.id.traffic_manage:
        		activity.trafficManageLayout.startAnimation(alphaanimation); // 启动透明度动画,相当于按下的效果
        		intent.setClass(activity, ActivityTrafficMonitoring.class);
        		activity.startActivity(intent);
        break;

        case R.id.app_manage:
        		activity.appManageLayout.startAnimation(alphaanimation); // 启动透明度动画,相当于按下的效果
        		intent.setClass(activity, ActivityAppMan.class);
        		activity.startActivity(intent);
        break;
        }
    }

}
