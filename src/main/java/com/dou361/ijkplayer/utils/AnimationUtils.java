/*
 * Enlarges a view to 1.6 times its size or returns it to normal scale. On API 21 and later it
 * animates scale and translationZ with ViewCompat; older versions play an XML view animation
 * instead.
 */
package com.dou361.ijkplayer.utils;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import androidx.core.view.ViewCompat;

import com.dou361.ijkplayer.R;

public class AnimationUtils {
    public static void enlargeAnim(View target) {
        if (Build.VERSION.SDK_INT >= 21) {
            // translationZ is in pixels; reduceAnim sets 1.0f rather than 0, so a shrunk view
            // keeps a slight elevation.
            ViewCompat.animate(target)
                    .scaleX(1.6f)
                    .scaleY(1.6f)
                    .translationZ(1.6f)
                    .start();
        } else {
            Animation animation = android.view.animation.AnimationUtils.loadAnimation(target.getContext(), R.anim.uikit_enlarge);
            // View animations do not change real view properties, so fill-after is what keeps the
            // scaled look once playback ends.
            animation.setFillAfter(true);
            target.clearAnimation();
            target.setAnimation(animation);
            // Draws the enlarged view above its siblings; reduceAnim does not restore the previous
            // order.
            target.bringToFront();
            animation.start();
        }
    }

    public static void reduceAnim(View target) {
        if (Build.VERSION.SDK_INT >= 21) {
            ViewCompat.animate(target)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationZ(1.0f)
                    .start();
        } else {
            Animation animation = android.view.animation.AnimationUtils.loadAnimation(target.getContext(), R.anim.uikit_reduce);
            animation.setFillAfter(true);
            target.clearAnimation();
            // Uses startAnimation here where enlargeAnim uses setAnimation, so the shrink begins
            // straight away.
            target.startAnimation(animation);
            animation.start();
        }
    }
}
