/*
 * Runs on the main thread's message queue to move ActivityMain's tab indicator image and refresh
 * its tabs. Message 0 slides the indicator back toward its start, message 1 slides it forward,
 * message 3 is ignored, and any other code only refreshes the tabs. The slide is skipped while the
 * activity's switching flag is set.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.brirovo.mobilemanager.util.DisplayInfo;

/**
 * Slides the tab indicator when the selected tab changes, then updates
 * the tabs.
 */
final class AnimationHandler extends Handler {

    /**
     * The activity whose slideAnimation, animImage and switching fields this handler reads and
     * replaces.
     */
    final ActivityMain activity;

    AnimationHandler(ActivityMain act) {
        activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 3:
            break;
        default:
            if (!activity.switching) {
                ActivityMain.initAnimations();
                // The slide back starts where the forward slide ended: 48 dp in pixels.
                final float offset = 48.0f * DisplayInfo.density;
                // Both slides last 200 ms at a constant speed. setFillAfter keeps the indicator at
                // the end position once the animation stops. With a density of 2.0, the forward
                // slide runs from x 1 to x 96 pixels.
                if (msg.what == 0) {
                    activity.slideAnimation = new TranslateAnimation(
                            offset, 1.0f, 0, 0);
                    activity.slideAnimation.setDuration(200);
                    activity.slideAnimation.setFillAfter(true);
                    activity.slideAnimation.setInterpolator(
                            new LinearInterpolator());
                    activity.animImage.startAnimation(activity.slideAnimation);
                } else if (msg.what == 1) {
                    int[] location = new int[2];
                    activity.lineImage2.getLocationOnScreen(location);
                    activity.slideAnimation = new TranslateAnimation(1.0f,
                            DisplayInfo.density * 48.0f,
                            0, 0);
                    activity.slideAnimation.setDuration(200);
                    activity.slideAnimation.setFillAfter(true);
                    activity.slideAnimation.setInterpolator(
                            new LinearInterpolator());
                    activity.animImage.startAnimation(activity.slideAnimation);
                }
            }
            // The tabs are refreshed even when switching suppresses the slide, but not for message
            // 3.
            ActivityMain.updateTabs(activity);
            break;
        }
    }
}
