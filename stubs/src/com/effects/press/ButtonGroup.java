// Stand-in for a press-effect library: gives every view of the group the press effect of AnimationUtils.
package com.effects.press;

import android.view.View;

public final class ButtonGroup {
    public ButtonGroup(View[] views) {
        for (View view : views) {
            AnimationUtils.applyClickAnimation(view);
        }
    }
}
