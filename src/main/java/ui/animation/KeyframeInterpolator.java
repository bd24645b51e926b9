/*
 * Interpolator over equally spaced keyframes. The constructor stores the keyframe array and the
 * spacing between keyframes on the input axis. getInterpolation clamps the input, picks the
 * segment the input falls in and passes that segment's values and position within it to
 * HashMixer.interpolate.
 */
package ui.animation;

import android.view.animation.Interpolator;

import util.HashMixer;

public abstract class KeyframeInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public KeyframeInterpolator(float[] keyframes) {
        values = keyframes;
        // Keyframes sit at equal spacing 1/(n-1); for example, 5 keyframes give a step of 0.25.
        // With a single keyframe the float division gives Infinity instead of throwing.
        step = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        // Out-of-range inputs return exactly 1 or 0, whatever the first and last keyframe values
        // are.
        if (input >= 1) {
            return 1;
        }
        if (input <= 0) {
            return 0;
        }
        float[] values = this.values;
        // For 5 keyframes and an input of 0.6, (int)(0.6*4) is 2 and the fraction within the
        // segment is (0.6-0.5)/0.25 = 0.4. The min keeps i at n-2 or below so that i+1 stays in
        // bounds.
        int i = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float step = this.step;
        // Blend between the two keyframes around the input position.
        return HashMixer.interpolate(values[i + 1], values[i], (input - (i * step)) / step, values[i]);
    }
}
