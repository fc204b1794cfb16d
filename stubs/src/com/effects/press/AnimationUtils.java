// Stand-in for a press-effect library: views shrink while pressed and spring back on release.
package com.effects.press;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class AnimationUtils {
    private static final AccelerateDecelerateInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    static final float PRESSED_SCALE = 0.95f;
    static final long DURATION = 50L;

    private AnimationUtils() {
    }

    /** Gives one view the press effect; its click listener still runs. */
    @SuppressLint("ClickableViewAccessibility")
    public static void applyClickAnimation(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    scale(v, PRESSED_SCALE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scale(v, 1f);
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    private static void scale(View view, float scale) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).setInterpolator(DEFAULT_INTERPOLATOR).start();
    }
}
