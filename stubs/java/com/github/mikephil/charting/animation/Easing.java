package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart 2.1.x (the library is not served): the easing curves an animation may follow.
 */
public class Easing {
    public enum EasingOption {
        EaseInCubic;

        /** Maps the elapsed fraction of an animation (0..1) to the eased fraction. */
        public float apply(float fraction) {
            return fraction * fraction * fraction;
        }
    }
}
